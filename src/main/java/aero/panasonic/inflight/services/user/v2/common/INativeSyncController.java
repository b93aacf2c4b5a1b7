/*
 * A group's seat adapter in the native sync engine. init takes the group name and an options
 * string. Key writes and removals report a SyncClientResult, while reads, sync and conflict
 * queries return strings, and seatAdapterResolveConflict takes one key with its value.
 */
package aero.panasonic.inflight.services.user.v2.common;

import aero.panasonic.inflight.services.sync.RemoteSyncAdapterManager;

import java.util.List;

/**
 * The native sync engine's seat adapter, as a sync group uses it.
 */
public interface INativeSyncController {
    void init(RemoteSyncAdapterManager.GroupName groupName, String options);

    void registerSeatAdapterOption();

    void unregisterSeatAdapterOption();

    boolean seatAdapterIsSyncable();

    String seatAdapterSync();

    String seatAdapterGetConflicts();

    boolean seatAdapterHasConflicts();

    String seatAdapterResolveConflict(String key, String value);

    String seatAdapterGetConflictSnapshots(String groupName);

    SyncClientResult seatAdapterSetKeyValue(String key, String value);

    String seatAdapterGet(String key);

    SyncClientResult seatAdapterRemoveKeys(List<String> keysToRemove);

    void clearRefs();
}
