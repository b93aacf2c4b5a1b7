package aero.panasonic.inflight.services.user.v2.custom;

import aero.panasonic.inflight.services.user.v2.ConflictItem;
import aero.panasonic.inflight.services.user.v2.ConflictResolution;

import java.lang.ref.Reference;
import java.util.Date;

import org.json.JSONObject;

/**
 * Custom data element for conflict object returned from {@link Custom#getConflicts()}
 */
public class CustomConflictItem extends ConflictItem {

	/**
	 * Reference to the controller used for conflict handling.
	 */
	private Reference<ICustomController> customController;


	/** The conflicting key. */
	private String conflictingKey;

	/**
	 * Sets the conflicting key.
	 *
	 * @param key the new conflicting key
	 */
	protected void setConflictingKey(String key) {
		conflictingKey = key;
	}

	/**
	 * Returns the conflicting key
	 *
	 * @return String key
	 */
	public String getConflictingKey() {
		return conflictingKey;
	}

	/** The local timestamp in UNIX time */
	protected long mLocalTimestamp;

	/* @return Timestamp of the last modification to the local settings stored in UNIX time. */
	protected Date getLocalTimestamp(){
		//If the timestamp is not set, return null. Else, an old date (Jan. 1, 1970)
		//will be returned
		return (mLocalTimestamp > 0) ? new Date(mLocalTimestamp) : null;
	}

	/**
	 *
	 * @param timestamp
	 */
	protected void setLocalTimestamp(long timestamp) {
		// The value is read back through Date(long), so it must be milliseconds since the epoch; 0
		// or a negative value makes the getter return null.
		mLocalTimestamp = timestamp;
	}

	/** The remote timestamp in UNIX time */
	protected long mRemoteTimestamp;

	/* @return Timestamp of the last modification to the remote settings stored in UNIX time. */
	protected Date getRemoteTimestamp(){
		//If the timestamp is not set, return null. Else, an old date (Jan. 1, 1970)
		//will be returned
		return (mRemoteTimestamp > 0) ? new Date(mRemoteTimestamp) : null;
	}

	/**
	 *
	 * @param timestamp
	 */
	protected void setRemoteTimestamp(long timestamp) {
		mRemoteTimestamp = timestamp;
	}

	/** The local custom setting in JSON format */
	private JSONObject localCustom;

	/* @return Local custom setting*/
	public JSONObject getLocalCustom() {
		// Lookup order is the explicitly set value, then the controller's current setting, then
		// null.
		if(localCustom != null){
			// The controller is held through a Reference and may have been cleared, so get() is
			// checked before use.
			return localCustom;
		}else if(customController != null && customController.get() != null){
			return customController.get().getCustomSetting();
		}
		return localCustom;
	}

	/**
	 *
	 * @param custom
	 */
	protected void setLocalCustom(JSONObject custom) {
		localCustom = custom;

	}

	/** The Remote custom setting in JSON format */
	private JSONObject remoteCustom;

	/* @return Remote custom setting*/
	public JSONObject getmRemoteCustom() {
		if(remoteCustom != null){
			// Same fallback order as the local value, but the controller is asked using the
			// inherited conflict JSON item.
			return remoteCustom;
		}else if(customController != null && customController.get() != null){
			return customController.get().getRemoteCustom(mConflictJsonItem);
		}
		return remoteCustom;
	}

	/**
	 *
	 * @param custom
	 */
	protected void setmRemoteCustom(JSONObject custom) {
		remoteCustom = custom;

	}

	@Override
	public void resolveConflict(ConflictResolution aResolution) {
		// With no controller, or one that has been cleared, the resolution is ignored without any
		// error.
		if(customController != null && customController.get() != null){
			customController.get().resolveConflict(aResolution);
		}
	}

}
