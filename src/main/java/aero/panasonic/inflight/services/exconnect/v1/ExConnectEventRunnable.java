/*
 * Turns an IFE event id into the matching ExConnectEventType and reports it to the ground-status
 * listener. IfeEventCallback posts this to the controller's handler right after updating the
 * cached status, so a listener that reads the status during this call sees the new value.
 */
package aero.panasonic.inflight.services.exconnect.v1;

import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;

final class ExConnectEventRunnable implements Runnable {
    private IfeEventCallback eventCallback;
    private int eventId;

    ExConnectEventRunnable(IfeEventCallback eventCallback, int eventId) {
        this.eventCallback = eventCallback;
        this.eventId = eventId;
    }

    @Override
    public final void run() {
        if (eventCallback.ifeServiceConnection.controller.groundStatusListener != null) {
            // Ids with no case here produce no callback, and neither does any event that arrives
            // while no listener is set; nothing is replayed later.
            switch (ExConnectEvent.getExConnectEventById(eventId)) {
                case GLOBAL_CONNECTIVITY_STATUS:
                    eventCallback.ifeServiceConnection.controller.groundStatusListener.onGroundConnectivityStatusChanged(ExConnect.ExConnectEventType.GROUND_CONNECTIVITY_STATUS_CHANGED);
                    break;
                case TOTAL_COVERAGE_REMAINING:
                    eventCallback.ifeServiceConnection.controller.groundStatusListener.onGroundConnectivityStatusChanged(ExConnect.ExConnectEventType.TOTAL_COVERAGE_REMAINING_CHANGED);
                    break;
                case TIME_UNTIL_COVERAGE_CHANGE:
                    eventCallback.ifeServiceConnection.controller.groundStatusListener.onGroundConnectivityStatusChanged(ExConnect.ExConnectEventType.TIME_UNTIL_COVERAGE_CHANGED);
                    break;
                default:
                    break;
            }
        }
    }
}
