package aero.panasonic.inflight.services.map;

/**
 * Runnable to notify client of required field missing
 */
final class FlightMapController$ImageReceiver$1$4 implements Runnable {
    private FlightMapController$ImageReceiver$1 outer;

    FlightMapController$ImageReceiver$1$4(final FlightMapController$ImageReceiver$1 outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        // The listener is checked at run time. If it was cleared after posting, the missing-field
        // error is dropped.
        if (outer.receiver.controller.errorListener != null) {
            outer.receiver.controller.errorListener.onFlightMapError(BroadcastMapV1.Error.ERROR_REQUIRED_FIELD_MISSING);
        }
    }
}
