package aero.panasonic.inflight.services.user.v2.login;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

/**
 * This class is used for login services. Has methods to give credentials and
 * uses same credentials to login.
 */
public class Login {
	/**
	 * interface which intimate to client on success or failure logout call.
	 */
	public interface LogoutCompleteListener {

		/**
		 * interface method to intimate client for success on logout call.
		 */
		void onLogoutSuccess();

		/**
		 * interface method to intimate client for failure on logout call.
		 * @param error {@link Error} values.
		 */
		void onLogoutFailure(Error error);
	}
	/**
	 * interface which intimate to client on success or failure login call.
	 */
	public interface LoginCompleteListener {

		/**
		 * interface method to intimate client for success on login call.
		 */
		void onLoginSuccess();

		/**
		 * interface method to intimate client for failure on login call.
		 * @param error {@link Error} values.
		 */
		void onLoginFailure(Error error);
	}

	/** The Constant TAG. */
	private static final String TAG = Login.class.getSimpleName();

	/** The Constant SDK_VERSION. */
	public static final String SDK_VERSION = "03.97.00.1";
	
	/**
	 * returns the login state information is unknown for client.
	 * @return LoginState information.
	 */
	public LoginState getLoginSate() {
		// Always reports an unknown state, whatever login or logout calls came before.
		return LoginState.LOGIN_STATE_UNKNOWN;
	}

	/**
	 * logout the user
	 * @param listener {@link LogoutCompleteListener}
	 */
	public void logout(LogoutCompleteListener listener){
		// Every logout reports failure with LOGIN_ERROR_BAD_RESPONSE. A null listener throws
		// NullPointerException.
		listener.onLogoutFailure(Error.LOGIN_ERROR_BAD_RESPONSE);
	}

	/**
	 * asynchronous call to login using {@link UserLoginRequest} and {@link LoginCompleteListener}.
	 * @param request {@link UserLoginRequest}
	 * @param listener {@link LoginCompleteListener}
	 */
	public void loginUserWithCredentials(UserLoginRequest request,
			LoginCompleteListener listener) {
		// Neither field is null-checked here; a null email or frequent flyer number throws
		// NullPointerException on isEmpty.
		String id = request.getEmailId();
		String ffNumber = request.getFrequentFlyerNumber();

		// Both fields must be non-empty. If either is empty, the listener gets
		// LOGIN_ERROR_INVALID_CREDENTIAL.
		if (id.isEmpty() || ffNumber.isEmpty()) {
			listener.onLoginFailure(Error.LOGIN_ERROR_INVALID_CREDENTIAL);
		} else {
			// This branch only logs; the listener is not called from here.
			Log.v(TAG, "loginWithCredentials():");
		}
	}

	/**
	 * initialize login; currently does nothing.
	 * @param context {@link Context}
	 * @param initCallback {@link IInFlightCallback}
	 * @param inflightSystemCompatibility {@link InFlight}
	 */
	public static void initService(Context context, IInFlightCallback initCallback,
			InFlight inflightSystemCompatibility) {
	}
}
