package aero.panasonic.inflight.services.systemevents;

/**
 * The aircraft's system events that the app can subscribe to.
 */
public enum SystemV1Events {
    PA("pa"),
    DECOMPRESSION("decompression"),
    LOCAL_NETWORK_AVAILABILITY("local_network_availability");

    private final String eventName;

    SystemV1Events(String eventName) {
        this.eventName = eventName;
    }

    public static String getSystemV1EventName(SystemV1Events event) {
        return event.eventName;
    }

    /** The event of that name, or null for a name that is not listed. */
    public static SystemV1Events getSystemV1Event(String eventName) {
        for (SystemV1Events event : values()) {
            if (event.eventName.equals(eventName)) {
                return event;
            }
        }
        return null;
    }
}
