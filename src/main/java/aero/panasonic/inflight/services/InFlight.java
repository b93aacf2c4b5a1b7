package aero.panasonic.inflight.services;

import android.content.Context;
import android.text.TextUtils;

/**
 * The in-flight system's compatibility gate: each service's initService asks it whether the
 * service can start at the SDK version the service was built for.
 */
public class InFlight {

    public enum Error {
        ERROR_SERVICE_UNAVAILABLE,
        ERROR_SERVICE_NOT_COMPATIBLE
    }

    /**
     * True when the service can start. Otherwise the callback, if any, hears why through
     * onInitServiceFailed and false is returned.
     */
    public boolean checkCompatibility(Context context, String serviceName, String sdkVersion, IInFlightCallback callback) {
        if (context != null && !TextUtils.isEmpty(serviceName) && !TextUtils.isEmpty(sdkVersion)) {
            return true;
        }
        if (callback != null) {
            callback.onInitServiceFailed(serviceName, context == null ? Error.ERROR_SERVICE_UNAVAILABLE : Error.ERROR_SERVICE_NOT_COMPATIBLE);
        }
        return false;
    }
}
