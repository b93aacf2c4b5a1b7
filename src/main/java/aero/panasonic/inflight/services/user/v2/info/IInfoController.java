/*
 * Info groups, each a JSONObject under a group name, added, removed and read singly or as a map.
 * synchronize runs under the set listener and ConflictStrategy, and a ConflictItem is settled by a
 * ConflictResolution, with getRemoteInfo reading a conflict item's JSON text.
 */
package aero.panasonic.inflight.services.user.v2.info;

import aero.panasonic.inflight.services.user.v2.ConflictItem;
import aero.panasonic.inflight.services.user.v2.ConflictResolution;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;

import java.util.Map;

import org.json.JSONObject;

/**
 * Does the work behind Info.
 */
interface IInfoController {
    void setSyncListener(Sync.SyncListener aListener);

    void setConflictStrategy(ConflictStrategy aStrategy);

    void synchronize();

    void addInfoGroup(String groupname, JSONObject data);

    void removeInfoGroup(String groupName);

    JSONObject getInfo(String groupName);

    void resolveConflict(ConflictItem anInfoConflictItem, ConflictResolution aConflictResolution);

    Map<String, JSONObject> getAllInfoGroups();

    JSONObject getRemoteInfo(String conflictJsonItem);
}
