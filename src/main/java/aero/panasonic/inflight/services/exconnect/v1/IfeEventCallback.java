/*
 * Receives ground-status events from the IFE service through its binder interface and writes each
 * value into the controller's cached GroundConnectivityStatus. It then posts a runnable to the
 * controller's handler to notify the listener. A connection reset changes no cached value and only
 * posts the reset notification.
 */
package aero.panasonic.inflight.services.exconnect.v1;

import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;
import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class IfeEventCallback extends IExConnectEventCallback.Stub {
    final ExConnectController.IfeServiceConnection ifeServiceConnection;

    IfeEventCallback(ExConnectController.IfeServiceConnection connection) {
        this.ifeServiceConnection = connection;
    }

    @Override
    public void onExConnectEventUpdate(int event, String responseData) throws RemoteException {
        Log.v(ExConnectController.TAG, "onExConnectEventUpdate: " + event);

        // Created empty on the first event, so fields not yet reported read as false or zero.
        if (ifeServiceConnection.controller.groundConnectivityStatus == null) {
            ifeServiceConnection.controller.groundConnectivityStatus = new GroundConnectivityStatus();
        }

        try {
            JSONObject jsonResponse = new JSONObject(responseData);
            // optString gives an empty string when param1 is absent.
            String stringValue = jsonResponse.optString("param1");
            switch (ExConnectEvent.getExConnectEventById(event)) {
                case GLOBAL_CONNECTIVITY_STATUS:
                    // Only the exact string "1" counts as link up; "0", "true" or an empty value
                    // mean down.
                    ifeServiceConnection.controller.groundConnectivityStatus.setGroundLinkUp(TextUtils.equals("1", stringValue));
                    break;
                case TOTAL_COVERAGE_REMAINING:
                    // The value is taken as seconds; text that isn't a decimal integer makes
                    // parseInt throw NumberFormatException, which leaves the method before the
                    // post below.
                    int intValue = Integer.parseInt(stringValue);
                    ifeServiceConnection.controller.groundConnectivityStatus.setTotalCoverageRemaining(intValue);
                    break;
                case TIME_UNTIL_COVERAGE_CHANGE:
                    int secsValue = Integer.parseInt(stringValue);
                    ifeServiceConnection.controller.groundConnectivityStatus.setTimeUntilCoverageChange(secsValue);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Unparsable JSON leaves the cache unchanged, but the listener is still notified
            // below.
            e.printStackTrace();
        }

        if (ifeServiceConnection.controller.mHandler != null) {
            ifeServiceConnection.controller.mHandler.post(new ExConnectEventRunnable(this, event));
        }
    }

    @Override
    public void onConnectionReset() throws RemoteException {
        if (ifeServiceConnection.controller.mHandler != null) {
            ifeServiceConnection.controller.mHandler.post(new ConnectionResetRunnable(this));
        }
    }
}
