package aero.panasonic.inflight.services.weather;

import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Shared base for weather requests: sent through the controller, the answer parsed on its
 * request thread and the result posted to the listener on the looper of the thread that called
 * executeAsync (the main looper if it has none).
 */
abstract class RequestBase<ListenerType extends WeatherV1.Listener> {
    final WeatherController mOwner;
    final RequestType mRequestType;
    final ListenerType mListener;
    Handler mHandler;
    String mRequestId;

    RequestBase(WeatherController owner, RequestType requestType, ListenerType listener) {
        this.mOwner = owner;
        this.mRequestType = requestType;
        this.mListener = listener;
    }

    /** Parses the answer's JSON ("KEY_RESPONSE_JSON_STRING") and posts the result. */
    abstract void onResponseReceived(Bundle bundle);

    protected abstract LtnRequestParcelable toParcelable();

    void executeAsync() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        }
        mOwner.sendRequest(this);
    }

    /** The bundle carries the DataError id under "KEY_ERROR_CODE". */
    final void notifyError(Bundle bundle) {
        switch (DataError.getDataErrorById(bundle.getInt("KEY_ERROR_CODE"))) {
            case DATA_ERROR_SERVICE_NOT_FOUND:
                notifyUserError(WeatherV1.Error.WEATHER_ERROR_SERVICE_NOT_FOUND);
                break;
            case DATA_ERROR_REQUIRED_FIELD_MISSING:
                notifyUserError(WeatherV1.Error.WEATHER_ERROR_BAD_REQUEST);
                break;
            case DATA_ERROR_SERVER_ERROR:
            case DATA_ERROR_MISSING_INVALID_TOKEN:
                notifyUserError(WeatherV1.Error.WEATHER_ERROR_INTERNAL_ERROR);
                break;
            case DATA_ERROR_NO_CONNECTION_ERROR:
            case DATA_ERROR_TIMEOUT:
            case DATA_ERROR_NETWORK_ERROR:
                notifyUserError(WeatherV1.Error.WEATHER_ERROR_CONNECTION_ERROR);
                break;
            default:
                notifyUserError(WeatherV1.Error.WEATHER_ERROR_UNKNOWN);
                break;
        }
    }

    final void notifyUserError(final WeatherV1.Error error) {
        if (mListener != null && mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onWeatherError(error);
                }
            });
        }
    }
}
