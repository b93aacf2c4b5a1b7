package aero.panasonic.inflight.services.user.v2.login;

/**
 * Types of login {@link LoginState}.
 */
public enum LoginState {

	/**The state is unknown*/
	LOGIN_STATE_UNKNOWN(900),

	/**The User is logged in*/
	LOGIN_STATE_LOGGED_IN(901),

	/**The User is not logged in.*/
	LOGIN_STATE_NOT_LOGGED_IN(902),

	/**The State is locked.*/
	LOGIN_STATE_LOCKED(903);

	private int value;

	private LoginState(int value) {
		this.value = value;
	}

	/**
	 * message of login {@link LoginState}.
	 * @param cause {@link LoginState}
	 * @return message description
	 */
	public static String getSTATEMessage(LoginState cause) {
		String message = "state not found.";
		// Every constant has its own message. A null cause throws NullPointerException at the
		// switch.
		switch (cause) {
		case LOGIN_STATE_UNKNOWN:
			message = "State is unknown.";
			break;
		case LOGIN_STATE_NOT_LOGGED_IN:
			message = "User is not logged in.";
			break;
		case LOGIN_STATE_LOCKED:
			message = "State is locked.";
			break;
		case LOGIN_STATE_LOGGED_IN:
			message = "User is logged in.";
			break;
		default:
			break;
		}
		return message;
	}

	/**
	 * {@link LoginState} by id.
	 * @param id of the {@link LoginState}
	 * @return {@link LoginState}
	 */
	public static LoginState getStateById(int id) {
		// The id is the ordinal (0 to 3), not the value (900 to 903). For example, getStateById(2)
		// gives LOGIN_STATE_NOT_LOGGED_IN, while getStateById(902) gives LOGIN_STATE_UNKNOWN.
		if (id < values().length) {
			return values()[id];
		} else {
			return LOGIN_STATE_UNKNOWN;
		}
	}

	/**
	 * value of login {@link LoginState}.
	 * @return integer value of {@link LoginState}
	 */
	public final int getValue() {
		return value;
	}

	/**
	 * state id of login {@link LoginState}.
	 * @return integer state id
	 */
	public final int getStateId() {
		// This is the position in the declaration, so reordering the constants changes the ids
		// used by getStateById.
		return ordinal();
	}
}
