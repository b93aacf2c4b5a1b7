/*
 * Metadata in ground mode: its controller registers and sends with the ground flag set, and each
 * request also carries the flight given to setFlightIdentifierAttributes. The flight is read when
 * a request method builds its parameters, not when executeAsync runs. initService checks
 * compatibility as Metadata's does, then hands the callback a GroundMetadata on the application
 * context. Until a flight is set, requests carry only the seat class.
 */
package aero.panasonic.inflight.services.metadata.v2;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs;

import android.content.Context;

import java.util.Map;

/**
 * The metadata on the ground, asked in ground mode for the flight that
 * setFlightIdentifierAttributes names.
 */
public class GroundMetadata extends Metadata {
    /**
     * Volatile so that a flight set on one thread is seen by requests built on another.
     */
    private volatile FlightIdentifierAttrs flightIdentifierAttrs;

    GroundMetadata(Context context) {
        super(context, true);
    }

    public static void initService(Context context, IInFlightCallback callback, InFlight inFlight) {
        String serviceName = InFlightServices.METADATA_V2_SERVICE.getServiceName();
        InFlight factory = inFlight == null ? new InFlight() : inFlight;
        if (factory.checkCompatibility(context, serviceName, SDK_VERSION, callback) && callback != null) {
            callback.onInitServiceComplete(new GroundMetadata(context.getApplicationContext()), serviceName);
        }
    }

    public void setFlightIdentifierAttributes(FlightIdentifierAttrs flightIdentifierAttrs) {
        this.flightIdentifierAttrs = flightIdentifierAttrs;
    }

    @Override
    Map<String, String> parameters(String seatClass) {
        Map<String, String> parameters = super.parameters(seatClass);
        // Read once into a local so that all six values come from one flight, even if another is
        // set meanwhile.
        FlightIdentifierAttrs flight = flightIdentifierAttrs;
        if (flight != null) {
            parameters.put("flight_date", flight.getFlightDate());
            parameters.put("departure", flight.getDepartureIata());
            parameters.put("arrival", flight.getArrivalIata());
            parameters.put("airline", flight.getAirlineCode());
            parameters.put("flight_number", flight.getFlightNumber());
            parameters.put("tail_number", flight.getTailNumber());
        }
        return parameters;
    }
}
