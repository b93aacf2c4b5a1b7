package aero.panasonic.inflight.services.utils;

/**
 * What a remote-sync intent syncs, sent as its id under OPERATION_TYPE.
 */
public enum RemoteSyncOperationType {
    SYNC_FAVORITES;

    public int getOperationTypeId() {
        return ordinal();
    }
}
