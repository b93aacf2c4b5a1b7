/*
 * Public entry point for analytics. initService checks compatibility and hands a new instance to
 * the callback. Each event method forwards to one AnalyticsController built on the application
 * context. Teardown runs from finalize, so it happens only when the instance is garbage collected.
 */
package aero.panasonic.inflight.services.analytics;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

public class AnalyticsV1 {
	private static final String TAG = AnalyticsV1.class.getSimpleName();
	private Context mContext;
	private AnalyticsController controller;
	public static final String SDK_VERSION = "03.97.00.1";

	/**
	 * The numeric codes are what reach the service: START is 1 and STOP is 0.
	 */
	public enum State {
		START(1),
		STOP(0);

		private int mState;

		private State(int state) {
			this.mState = state;
		}

		public final int getState() {
			return this.mState;
		}
	}

	/**
	 * The constructor is private, so instances come only from initService, after the compatibility
	 * check.
	 */
	private AnalyticsV1(Context context) {
		this.mContext = context;
		controller = new AnalyticsController(context.getApplicationContext());
	}

	public static void initService(Context context, IInFlightCallback callback, InFlight inFlight) {
		Log.v(TAG, "initService()");
		String serviceName = InFlightServices.ANALYTICS_V1_SERVICE.getServiceName();
		// A null InFlight is replaced with a default one, so the check always has an instance to
		// run on.
		if (inFlight == null) {
            inFlight = new InFlight();
        }
		// On a failed check the method returns without building a controller, so no service
		// binding or thread is started.
		if (!inFlight.checkCompatibility(context, serviceName, SDK_VERSION, callback)) return;
		AnalyticsV1 analyticsV1 = new AnalyticsV1(context);
		if (callback != null) {
            callback.onInitServiceComplete(analyticsV1, serviceName);
        }
	}

	public void setAppName(String appName) {
		controller.setAppName(appName);
	}

	public void setAppVersion(String appVersion) {
		controller.setAppVersion(appVersion);
	}

	public void applicationStart() {
        // The app label (a resource or plain text) is passed as the name. It is replaced by the
        // label again when no app name has been set.
        controller.setApplicationState(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString(), State.START);
	}

	public void applicationStop() {
        controller.setApplicationState(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString(), State.STOP);
	}

	public void languageChange(String newLanguage) {
        controller.languageChange(newLanguage);
    }

	public void screenChange(String currentScreen, String newScreen) {
		controller.screenChange(currentScreen, newScreen);
	}

	public void screenChange(
		String currentScreen,
		String newScreen,
		String param1,
		String param2,
		String param3)
    {
		controller.screenChange(currentScreen, newScreen, param1, param2, param3);
	}

    @Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.v(TAG, "finalize()");
		if (controller != null) {
            controller.cleanup();
        }
	}
}
