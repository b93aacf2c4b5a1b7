/*
 * Custom settings, each a JSONObject under a key, read by key or all together. synchronize runs
 * under the set listener and ConflictStrategy, lists CustomConflictItems, and settles them by a
 * ConflictResolution, with getRemoteCustom reading a conflict item's JSON text.
 */
package aero.panasonic.inflight.services.user.v2.custom;

import aero.panasonic.inflight.services.user.v2.ConflictResolution;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;

import java.util.List;

import org.json.JSONObject;

/**
 * Does the work behind Custom and its conflict items.
 */
interface ICustomController {
    List<CustomConflictItem> getConflicts();

    JSONObject getCustomSetting();

    void setSyncListener(Sync.SyncListener aListener);

    void setConflictStrategy(ConflictStrategy aStrategy);

    void synchronize();

    void resolveConflict(ConflictResolution aConflictResolution);

    JSONObject getRemoteCustom(String conflictJsonItem);

    void addCustomSetting(String key, JSONObject data);

    void removeCustomSetting(String key);

    JSONObject getCustomSetting(String key);
}
