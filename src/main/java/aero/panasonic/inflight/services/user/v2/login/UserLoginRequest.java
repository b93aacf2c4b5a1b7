package aero.panasonic.inflight.services.user.v2.login;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class creates login request object of type {@link UserLoginRequest}.
 */
public class UserLoginRequest {
	/**
	 * The frequent flyer number(unhashed) will be lowercased and hashed using {@link Utils#computeSHA256(String)} method before being sent to
	 * the service.
	 */
	private String frequentFlyerNumber;

	/**
	 * Gets the frequent flyer number(unhashed).
	 *
	 * @return the frequent flyer number(unhashed)
	 */
	public String getFrequentFlyerNumber() {
		// Returns the raw unhashed value; hashing happens only in toJson.
		return frequentFlyerNumber;
	}

	/**
	 * Sets the frequent flyer number(unhashed). The frequent flyer number(unhashed) will be lowercased and hashed using {@link Utils#computeSHA256(String)} method
	 * before being sent to the service.
	 *
	 * @param frequentFlyerNumber
	 *            the new frequent flyer number(unhashed)
	 */
	public void setFrequentFlyerNumber(String frequentFlyerNumber) {
		this.frequentFlyerNumber = frequentFlyerNumber;
	}

	/**
	 * The email id(unhashed) will be lowercased and hashed using {@link Utils#computeSHA256(String)} method before being sent to the
	 * service.
	 */
	private String emailId;

	/**
	 * Gets the email id(unhashed).
	 *
	 * @return the email id(unhashed)
	 */
	public String getEmailId() {
		return emailId;
	}

	/**
	 * Sets the email id(unhashed). The email id(unhashed) will be lowercased and hashed using {@link Utils#computeSHA256(String)} method before being
	 * sent to the service.
	 *
	 * @param emailId
	 *            the new email id(unhashed)
	 */
	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	/**
	 * Gets the json object.
	 *
	 * @return {@link JSONObject}.
	 */
	protected JSONObject toJson() {
		JSONObject aLoginRequestParams = new JSONObject();
		try {
			// A null or empty field is left out of the JSON instead of being sent as an empty
			// string.
			if (frequentFlyerNumber != null && !frequentFlyerNumber.isEmpty()) {
				// The value is lowercased with the default locale before hashing, so "AB123" and
				// "ab123" give the same hash.
				aLoginRequestParams.put("frequent_flyer_number", Utils.computeSHA256(frequentFlyerNumber.toLowerCase()));
			}
			if (emailId != null && !emailId.isEmpty()) {
				aLoginRequestParams.put("email_address", Utils.computeSHA256(emailId.toLowerCase()));
			}
		} catch (JSONException e) {
			Log.exception(e);
		} catch (Exception e) {
			Log.exception(e);
		}

		return aLoginRequestParams;
	}
}
