/*
 * Tells the ground-status listener, on the controller's handler thread, that every ground value
 * may have changed after the IFE service reports a connection reset.
 */
package aero.panasonic.inflight.services.exconnect.v1;

final class ConnectionResetRunnable implements Runnable {
    private IfeEventCallback eventCallback;

    ConnectionResetRunnable(IfeEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public final void run() {
        // If the listener is cleared before this runs, nothing happens; if one is set, it receives
        // all three event types in this fixed order.
        if (eventCallback.ifeServiceConnection.controller.groundStatusListener != null) {
            eventCallback.ifeServiceConnection.controller.groundStatusListener.onGroundConnectivityStatusChanged(ExConnect.ExConnectEventType.GROUND_CONNECTIVITY_STATUS_CHANGED);
            eventCallback.ifeServiceConnection.controller.groundStatusListener.onGroundConnectivityStatusChanged(ExConnect.ExConnectEventType.TOTAL_COVERAGE_REMAINING_CHANGED);
            eventCallback.ifeServiceConnection.controller.groundStatusListener.onGroundConnectivityStatusChanged(ExConnect.ExConnectEventType.TIME_UNTIL_COVERAGE_CHANGED);
        }
    }
}
