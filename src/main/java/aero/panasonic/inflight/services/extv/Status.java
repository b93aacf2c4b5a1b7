package aero.panasonic.inflight.services.extv;

/**
 * A channel's state as the program guide gives it.
 */
public enum Status {
    ACTIVE,
    INACTIVE
}
