package aero.panasonic.inflight.services;

/**
 * The local broadcast actions under which the in-flight services tell the app of events.
 */
public enum InFlightIntentActions {
    ACTION_SYSTEM_EVENT("aero.panasonic.inflight.services.ACTION_SYSTEM_EVENT");

    private final String intentAction;

    InFlightIntentActions(String intentAction) {
        this.intentAction = intentAction;
    }

    public String getIntentAction() {
        return intentAction;
    }
}
