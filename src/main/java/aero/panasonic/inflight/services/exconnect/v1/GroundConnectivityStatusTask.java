/*
 * Requests REQUEST_EXCONNECT_STATUS through the controller and turns the JSON answer into a
 * GroundConnectivityStatus, which is posted to the listener's onGroundConnectivityStatusReceived.
 */
package aero.panasonic.inflight.services.exconnect.v1;

import aero.panasonic.inflight.services.utils.RequestType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the data service for the ground link's status.
 */
final class GroundConnectivityStatusTask extends RequestBase<ExConnect.GroundConnectivityStatusRequestListener> {

    GroundConnectivityStatusTask(ExConnectController controller, ExConnect.GroundConnectivityStatusRequestListener listener) {
        super(controller, RequestType.REQUEST_EXCONNECT_STATUS, listener);
    }

    @Override
    void onResponse(JSONObject response) throws JSONException {
        // Parsed before posting, so a malformed answer throws JSONException here; the base's
        // handleResponse then posts EXCONNECT_ERROR_BAD_RESPONSE instead of a status.
        final GroundConnectivityStatus status = new GroundConnectivityStatus(response);
        post(() -> {
            if (listener != null) {
                listener.onGroundConnectivityStatusReceived(status);
            }
        });
    }
}
