package aero.panasonic.inflight.services.user.v2;

/**
 * Why a synchronization failed (Sync.SyncListener.onSyncFailed).
 */
public enum SyncError {
    SYNC_ERROR_UNKNOWN,
    SYNC_ERROR_CONNECTION
}
