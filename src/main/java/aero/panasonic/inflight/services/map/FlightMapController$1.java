package aero.panasonic.inflight.services.map;

import aero.panasonic.inflight.services.utils.Log;

/**
 * Runnable to notify the client that receiving images has stopped
 */
final class FlightMapController$1 implements Runnable {
    private FlightMapController controller;

    FlightMapController$1(final FlightMapController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        // The listener is read when the runnable runs, not when it was posted, so clearing it
        // beforehand suppresses the notification.
        if (controller.stoppedListener != null) {
            Log.v(FlightMapController.TAG, "notify client receiving image stopped");
            controller.stoppedListener.onFlightMapImageStoppedReceivingImageListener();
        }
    }
}
