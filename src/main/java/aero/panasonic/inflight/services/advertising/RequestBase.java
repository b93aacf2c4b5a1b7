package aero.panasonic.inflight.services.advertising;

import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Shared base for advertising requests. It sends itself through the controller and delivers
 * results to the listener on the handler's thread.
 */
abstract class RequestBase<ListenerType extends AdvertisingV1.AdvertisingListener> {
    private static final String TAG = "RequestBase";

    private AdvertisingController controller;
    private Handler mHandler;
    private String mRequestId;
    protected ListenerType listener;
    protected RequestType mRequestType;

    public RequestBase(RequestType requestType, AdvertisingController controller, ListenerType listener) {

        this.mRequestType = requestType;
        this.controller = controller;
        this.listener = listener;
        // Callbacks run on the looper of the thread that makes the request; threads without a
        // looper fall back to the main thread. A request refused before executeAsync answers there too.
        this.mHandler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());

        if (this.controller == null) {
            Log.e(TAG, "mAdvertisingController cannot be null");
        }

        if (listener == null) {
            Log.w(TAG, "mBannerResponseListener is null");
        }
    }

    protected RequestType getRequestType() {
        return mRequestType;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public void setRequestId(String requestId) {
        // Null is stored as "", so getRequestId returns null only before any set.
        mRequestId = requestId == null ? "" : requestId;
    }

    protected ListenerType getListener() {
        return listener;
    }

    public void executeAsync() {
        Log.v(TAG, "executeAsync()");

        controller.sendRequest(this);
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * creates Parcelable to start AIDL request.
     */
    protected abstract AdvertisingRequestParcelable toParcelable();

    /**
     * called with the response data when the request succeeded.
     * implementations post their results through the handler.
     *
     * @param data response Bundle
     */
    public abstract void onSucceed(Bundle data);

    public void onAdvertisingError(final AdvertisingV1.Error errorCode) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(errorCode);
                } else {
                    Log.e(TAG, "error received, but listener is null. error: " +
                            AdvertisingV1.Error.getErrorMessage(errorCode));
                }
            }
        });
    }

    /**
     * Returns true whenever "error" or "code" is present, and the caller then stops. 302 and 404
     * reach the listener as ERROR_BAD_REQUEST, any other code as ERROR_UNKNOWN.
     */
    protected boolean checkError(JSONObject jsonObject) {
        if (jsonObject.has("error") || jsonObject.has("code")) {
            // -1 marks "error" as absent, and then "code" is read instead, which defaults to 0.
            int error = jsonObject.optInt("error", -1);
            if (error == -1) {
                error = jsonObject.optInt("code");
            }

            switch (error) {
                case HttpURLConnection.HTTP_MOVED_TEMP:
                    onError(AdvertisingV1.Error.ERROR_BAD_REQUEST);
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    onError(AdvertisingV1.Error.ERROR_BAD_REQUEST);
                    break;
                default:
                    onError(AdvertisingV1.Error.ERROR_UNKNOWN);
                    break;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Drops the error silently when there is no listener, unlike onAdvertisingError, which logs
     * it.
     */
    protected void onError(final AdvertisingV1.Error error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }
}
