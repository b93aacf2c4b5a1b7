package aero.panasonic.inflight.services.ifeservice.internal;

/**
 * The ExConnect events that the IFE service delivers, by the id they travel under.
 */
public enum ExConnectEvent {
    GLOBAL_CONNECTIVITY_STATUS(1),
    TOTAL_COVERAGE_REMAINING(2),
    TIME_UNTIL_COVERAGE_CHANGE(3);

    private final int id;

    ExConnectEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Null for an id that is not listed. */
    public static ExConnectEvent getExConnectEventById(int id) {
        for (ExConnectEvent event : values()) {
            if (event.id == id) {
                return event;
            }
        }
        return null;
    }
}
