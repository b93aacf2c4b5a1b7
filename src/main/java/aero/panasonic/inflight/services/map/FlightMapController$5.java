package aero.panasonic.inflight.services.map;

/**
 * Runnable to notify client of resolution change
 */
final class FlightMapController$5 implements Runnable {
    private FlightMapController controller;

    FlightMapController$5(final FlightMapController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (controller.resolutionListener != null) {
            // Hands over the controller's own availableResolutions list as it stands at run time,
            // not a copy made here.
            controller.resolutionListener.onFlightMapImageAvailableResolutionChanged(controller.availableResolutions);
        }
    }
}
