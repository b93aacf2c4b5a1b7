package aero.panasonic.inflight.services.user.v2.common;

/**
 * The native sync engine's result codes, in the order of their numbers.
 */
public enum SyncClientResult {
    SYNC_CLIENT_SUCCESS,
    SYNC_CLIENT_ERROR
}
