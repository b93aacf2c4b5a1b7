/*
 * Custom's constructor installs this class as its controller, so Custom's add, remove, get,
 * synchronize, conflict and listener calls all delegate here. Writes, listeners, strategies and
 * resolutions are discarded, and every query returns null.
 */
package aero.panasonic.inflight.services.user.v2.custom;

import aero.panasonic.inflight.services.user.v2.ConflictResolution;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;

import java.util.List;

import org.json.JSONObject;

/**
 * A No-Operation Custom controller.<br>
 * Used internally to return default empty data.
 */
final class NoOpCustomController implements ICustomController {

	public NoOpCustomController() {
	}

	@Override
	public List<CustomConflictItem> getConflicts() {
		// Null rather than an empty list, so callers of Custom.getConflicts must null-check before
		// iterating.
		return null;
	}

	@Override
	public JSONObject getCustomSetting() {
		return null;
	}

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
	public void resolveConflict(ConflictResolution aConflictResolution) {

	}

	@Override
	public JSONObject getRemoteCustom(String conflictJsonItem) {
		// When no remote value was set, CustomConflictItem.getmRemoteCustom falls back to this and
		// also yields null.
		return null;
	}

	@Override
	public void addCustomSetting(String key, JSONObject data) {
	}

	@Override
	public void removeCustomSetting(String key) {

	}

	@Override
	public JSONObject getCustomSetting(String key) {
		return null;
	}

}
