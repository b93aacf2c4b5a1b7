/*
 * String values stored under string keys, read one by one or as a whole map, with the sync
 * listener and ConflictStrategy that synchronize runs under, and conflicts settled by a
 * ConflictResolution.
 */
package aero.panasonic.inflight.services.user.v2.additional;

import aero.panasonic.inflight.services.user.v2.ConflictResolution;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;

import java.util.Map;

/**
 * Does the work behind Additional and its conflict items.
 */
interface IAdditionalController {
    void addAdditonal(String key, String value);

    void removeAdditonal(String key);

    String getAdditional(String key);

    Map<String, String> getAdditional();

    void setSyncListener(Sync.SyncListener syncListener);

    void setConflictStrategy(ConflictStrategy strategy);

    void synchronize();

    /**
     * Takes a conflict item's JSON text and returns the key-value pairs it carries.
     */
    Map<String, String> getRemoteAdditional(String conflictJsonItem);

    void resolveConflict(ConflictResolution strategy);
}
