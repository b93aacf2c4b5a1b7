package aero.panasonic.inflight.services.exconnect.v1;

import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared base for ExConnect requests. It is sent through the controller; the answer's JSON
 * ("data_response") is parsed on the controller's thread and the result posted to the listener
 * on the looper of the thread that called executeAsync (the main looper if it has none).
 */
abstract class RequestBase<ListenerType extends ExConnect.Listener> {
    private final ExConnectController controller;
    private final RequestType requestType;
    protected final ListenerType listener;
    private Handler mHandler;
    private String requestId;

    RequestBase(ExConnectController controller, RequestType requestType, ListenerType listener) {
        this.controller = controller;
        this.requestType = requestType;
        this.listener = listener;
    }

    /** Parses the server's answer and posts the result; a JSONException is a bad response. */
    abstract void onResponse(JSONObject response) throws JSONException;

    RequestType getRequestType() {
        return requestType;
    }

    ExConnectRequestParcelable toParcelable() {
        return new ExConnectRequestParcelable(requestType);
    }

    void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    void executeAsync() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        }
        controller.sendRequest(this);
    }

    void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    void handleResponse(Bundle bundle) {
        try {
            onResponse(new JSONObject(bundle.getString("data_response")));
        } catch (JSONException | NullPointerException e) {
            postError(ExConnect.Error.EXCONNECT_ERROR_BAD_RESPONSE);
        }
    }

    /** The bundle carries the DataError id under "KEY_ERROR_CODE". */
    void postError(Bundle bundle) {
        switch (DataError.getDataErrorById(bundle.getInt("KEY_ERROR_CODE"))) {
            case DATA_ERROR_SERVICE_NOT_FOUND:
                postError(ExConnect.Error.EXCONNECT_ERROR_SERVICE_NOT_FOUND);
                break;
            case DATA_ERROR_REQUIRED_FIELD_MISSING:
                postError(ExConnect.Error.EXCONNECT_ERROR_BAD_REQUEST);
                break;
            case DATA_ERROR_SERVER_ERROR:
                postError(ExConnect.Error.EXCONNECT_ERROR_INTERNAL_ERROR);
                break;
            case DATA_ERROR_NO_CONNECTION_ERROR:
            case DATA_ERROR_TIMEOUT:
            case DATA_ERROR_NETWORK_ERROR:
                postError(ExConnect.Error.EXCONNECT_ERROR_CONNECTION_ERROR);
                break;
            default:
                postError(ExConnect.Error.EXCONNECT_ERROR_UNKNOWN);
                break;
        }
    }

    void postError(final ExConnect.Error error) {
        post(() -> {
            if (listener != null) {
                listener.onExConnectError(error);
            }
        });
    }
}
