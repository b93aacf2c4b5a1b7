/*
 * Public entry point for ground-connectivity status. initService checks compatibility and hands
 * the caller a new instance, whose methods forward to the ExConnectController created with it.
 * Status requests and change listeners both go through that controller and its cached status. The
 * nested listener interfaces all inherit onExConnectError for failure reporting, and Error and
 * ExConnectEventType carry the values those callbacks pass.
 */
package aero.panasonic.inflight.services.exconnect.v1;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;

import android.content.Context;

public class ExConnect {
    private ExConnectController controller;

    public static void initService(Context context, IInFlightCallback callback, InFlight inFlightModule) {
        InFlightServices service = InFlightServices.EX_CONNECT;
        String serviceName = service.getServiceName();

        // A null module is replaced by a fresh InFlight, so callers may pass null.
        if (inFlightModule == null) {
            inFlightModule = new InFlight();
        }
        // When the check fails, the method returns before any controller exists, so no service is
        // bound and onInitServiceComplete is not called here.
        if (!inFlightModule.checkCompatibility(context, serviceName, "03.97.00.1", callback)) {
            return;
        }

        // The controller keeps this context for its service bindings, and the application context
        // lives for the whole process rather than for one activity.
        context = context.getApplicationContext();
        // Each call builds a new controller with its own message thread and service bindings.
        ExConnect exConnect = new ExConnect(context);

        if (callback != null) {
            callback.onInitServiceComplete(exConnect, serviceName);
        }
    }

    private ExConnect(Context context) {
        controller = new ExConnectController(context);
    }

    public void setGroundConnectivityStatusChangedListener(GroundConnectivityStatusChangedListener listener) {
        controller.setGroundConnectivityStatusChangedListener(listener);
    }

    public void getGroundConnectivityStatus(GroundConnectivityStatusRequestListener listener) {
        controller.getGroundConnectivityStatus(listener);
    }

    protected interface Listener {
        void onExConnectError(Error error);
    }

    interface CheckCaptchaRequirementRequestListener extends Listener {
        void onCheckCaptchaRequirementReceived(CaptchaRequirement captchaRequirement);
    }

    public interface GroundConnectivityStatusRequestListener extends Listener {
        void onGroundConnectivityStatusReceived(GroundConnectivityStatus groundConnectivityStatus);
    }

    interface EnableDeviceForWhitelistListener extends Listener {
        void onEnableDeviceForWhitelistSucceed();
    }

    interface WirelessInternetProviderRequestListener extends Listener {
        void onWirelessInternetProviderReceived(WirelessInternetProvider wirelessInternetProvider);
    }

    public interface GroundConnectivityStatusChangedListener extends Listener {
        void onGroundConnectivityStatusChanged(ExConnectEventType eventType);
    }

    public enum Error {
        EXCONNECT_ERROR_UNKNOWN(1000),
        EXCONNECT_ERROR_BAD_REQUEST(1001),
        EXCONNECT_ERROR_SERVICE_NOT_FOUND(1002),
        EXCONNECT_ERROR_INTERNAL_ERROR(1003),
        EXCONNECT_ERROR_BAD_RESPONSE(1004),
        EXCONNECT_ERROR_CONNECTION_ERROR(1005),
        EXCONNECT_ERROR_CAPTCHA(0);

        private int errorCode;

        Error(int code) {
            this.errorCode = code;
        }
    }

    public enum ExConnectEventType {
        GROUND_CONNECTIVITY_STATUS_CHANGED,
        TOTAL_COVERAGE_REMAINING_CHANGED,
        TIME_UNTIL_COVERAGE_CHANGED
    }
}
