/*
 * Maps each broadcast extra to the string key it is stored under in the intent, returned by
 * getKeyName.
 */
package aero.panasonic.inflight.services;

/**
 * The extras of the in-flight services' broadcasts.
 */
public enum InFlightIntentExtras {
    EVENT_NAME("event_name"),
    EVENT_DATA("event_data"),
    STATE("state");

    private final String keyName;

    InFlightIntentExtras(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }
}
