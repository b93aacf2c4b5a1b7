package aero.panasonic.inflight.services.user.v2;

/**
 * How one conflict is settled: the local value or the remote one is kept.
 */
public enum ConflictResolution {
    KEEP_LOCAL,
    KEEP_REMOTE
}
