/*
 * Info's constructor installs this class as its controller, so Info's group setters, getters,
 * listener, strategy and synchronize calls all delegate here. Writes and sync are discarded, and
 * reads return null.
 */
package aero.panasonic.inflight.services.user.v2.info;

import aero.panasonic.inflight.services.user.v2.ConflictItem;
import aero.panasonic.inflight.services.user.v2.ConflictResolution;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;

import java.util.Map;

import org.json.JSONObject;

/**
 * A No-Operation Info controller.<br>
 * Used internally to return default empty data.
 */
final class NoOpInfoController implements IInfoController {

	@Override
	public void setSyncListener(Sync.SyncListener aListener) {

	}

	@Override
	public void setConflictStrategy(ConflictStrategy aStrategy) {

	}

	@Override
	public void synchronize() {

	}

	@Override
	public void addInfoGroup(String groupname, JSONObject data) {

	}

	@Override
	public void removeInfoGroup(String groupName) {
	}

	@Override
	public JSONObject getInfo(String groupName) {
		return null;
	}

	@Override
	public void resolveConflict(ConflictItem anInfoConflictItem,
			ConflictResolution aConflictResolution) {

	}

	@Override
	public Map<String, JSONObject> getAllInfoGroups() {
		// Null rather than an empty map, so callers of Info.getAllGroups must null-check before
		// iterating.
		return null;
	}

	@Override
	public JSONObject getRemoteInfo(String conflictJsonItem) {
		return null;
	}

}
