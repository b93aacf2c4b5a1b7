package aero.panasonic.inflight.services.map;

/**
 * Runnable to notify client of the new bitmap
 */
final class FlightMapController$ImageReceiver$1$5 implements Runnable {
    private FlightMapController$ImageReceiver$1 outer;

    FlightMapController$ImageReceiver$1$5(final FlightMapController$ImageReceiver$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // Fires only while imageReady is set. It passes flightMapImage as it stands at run time,
        // through errorListener, so that listener must also implement onFlightMapImageReady.
        if (outer.receiver.controller.imageReady && outer.receiver.controller.errorListener != null) {
            outer.receiver.controller.errorListener.onFlightMapImageReady(outer.receiver.controller.flightMapImage);
        }
    }
}
