package aero.panasonic.inflight.services.sync;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the remote sync adapters of each sync group, one per adapter type.
 */
public class RemoteSyncAdapterManager {

    /**
     * The user data that syncs as one group.
     */
    public enum GroupName {
        FAVORITES,
        BOOKMARKS,
        INFO,
        CUSTOM,
        ADDITIONAL
    }

    /**
     * Where an adapter's remote store is.
     */
    public enum Type {
        SEAT,
        GROUND
    }

    private static final RemoteSyncAdapterManager INSTANCE = new RemoteSyncAdapterManager();

    private final Map<GroupName, Map<Type, IRemoteSyncAdapter>> adapters = new HashMap<>();

    public static RemoteSyncAdapterManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the group's adapter of that type, replacing an earlier one.
     */
    public synchronized void registerAdapter(GroupName groupName, Type type, IRemoteSyncAdapter adapter) {
        getAdapter(groupName).put(type, adapter);
    }

    /**
     * The group's adapters by type; empty when none is registered.
     */
    public synchronized Map<Type, IRemoteSyncAdapter> getAdapter(GroupName groupName) {
        Map<Type, IRemoteSyncAdapter> group = adapters.get(groupName);
        if (group == null) {
            group = new EnumMap<>(Type.class);
            adapters.put(groupName, group);
        }
        return group;
    }
}
