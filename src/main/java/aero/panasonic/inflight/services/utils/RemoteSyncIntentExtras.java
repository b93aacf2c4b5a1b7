package aero.panasonic.inflight.services.utils;

import java.util.Locale;

/**
 * The extras of a remote-sync intent (EVENT_NAME, OPERATION_TYPE, EVENT_DATA...) and the events
 * that travel under EVENT_NAME (REQUEST_ADD, ...); each is put under its lower-case name.
 */
public enum RemoteSyncIntentExtras {
    EVENT_NAME,
    OPERATION_TYPE,
    EVENT_DATA,
    EVENT_RECEIVER,
    JSON_LIST,
    PROPERTY_OWNER,
    REQUEST_ADD,
    REQUEST_ADD_ALL,
    REQUEST_REMOVE,
    REQUEST_REMOVE_ALL,
    REQUEST_GET_ALL,
    EVENT_DATA_UPDATE_FAVORITES_LIST;

    public String getKeyName() {
        return name().toLowerCase(Locale.US);
    }
}
