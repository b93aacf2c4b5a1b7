package aero.panasonic.inflight.services.systemevents;

/**
 * The aircraft's system events that the app can subscribe to.
 */
public enum SystemV1Events {
    PA("pa");

    private final String eventName;

    SystemV1Events(String eventName) {
        this.eventName = eventName;
    }

    public static String getSystemV1EventName(SystemV1Events event) {
        return event.eventName;
    }
}
