package aero.panasonic.inflight.services.user.v2.login;

/**
 * Types of login {@link Error}.
 */
public enum Error {

	/** general login error. */
	LOGIN_ERROR_UNKNOWN(900),

	/**  Bad Request errors. */
	LOGIN_ERROR_BAD_REQUEST(1001),

	/**  Internal errors. */
	LOGIN_ERROR_INTERNAL_ERROR(1002),

	/**  Bad Response errors. */
	LOGIN_ERROR_BAD_RESPONSE(1003),

	/**  Connection errors. */
	LOGIN_ERROR_CONNECTION_ERROR(1004),

	/**  service errors. */
	LOGIN_ERROR_SERVICE_NOT_FOUND(1005),

	/**  for invalid credentials. */
	LOGIN_ERROR_INVALID_CREDENTIAL(1006),

	/**  for already loggged in case. */
	LOGIN_ERROR_ALREADY_LOGGED_IN(1007),

	/**  getting error when user not logged in. */
	LOGIN_ERROR_NOT_LOGGED_IN(1008);

	/**
	 * message of login {@link Error}.
	 * @param cause {@link Error}
	 * @return message description
	 */
	public static String getErrorMessage(Error cause) {
		String message = "Error code not found.";
		// Only four errors have their own text; the others get the default text. A null cause
		// throws NullPointerException at the switch.
		switch (cause) {
		case LOGIN_ERROR_UNKNOWN:
			message = "General Server Side error";
			break;
		case LOGIN_ERROR_CONNECTION_ERROR:
			message = "Connection Error";
			break;
		case LOGIN_ERROR_BAD_RESPONSE:
			message = "Invalid response from server.";
			break;
		case LOGIN_ERROR_INVALID_CREDENTIAL:
			message = "Invalid user or password credential";
			break;
		default:
			break;
		}

		return message;
	}

	/**
	 * {@link Error} by id.
	 * @param id of the {@link Error}
	 * @return {@link Error}
	 */
	public static Error getErrorById(int id) {
		// The id is the ordinal, not the numeric value. For example, getErrorById(4) gives
		// LOGIN_ERROR_CONNECTION_ERROR, while getErrorById(1004) gives LOGIN_ERROR_UNKNOWN.
		if (id < values().length) {
			return values()[id];
		} else {
			return LOGIN_ERROR_UNKNOWN;
		}
	}

	/**
	 * value of login {@link Error}.
	 * @return integer value of {@link Error}
	 */
	public final int getValue() {
		// This is the numeric code, such as 1006 for an invalid credential, unrelated to
		// getErrorId.
		return value;
	}

	/**
	 * error id of login {@link Error}.
	 * @return integer error id
	 */
	public final int getErrorId() {
		// This is the position in the declaration, so reordering the constants changes every id
		// that getErrorById resolves.
		return ordinal();
	}

	private int value;

	private Error(int value) {
		this.value = value;
	}
}
