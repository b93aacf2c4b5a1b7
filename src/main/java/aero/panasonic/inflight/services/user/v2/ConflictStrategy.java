package aero.panasonic.inflight.services.user.v2;

/**
 * What a synchronization does with the conflicts it finds: keeps the local or the remote values, or
 * reports them through Sync.SyncListener.onConflict for the app to resolve.
 */
public enum ConflictStrategy {
    LOCAL_WINS,
    REMOTE_WINS,
    MANUAL
}
