package aero.panasonic.inflight.services.metadata;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names a flight for the ground metadata, which has no aircraft to ask: its date, departure and
 * arrival airports (IATA), airline, flight number and tail number. Empty texts name nothing.
 */
public class FlightIdentifierAttrs {
    private final Date flightDate;
    private final String departureIata;
    private final String arrivalIata;
    private final String airlineCode;
    private final String flightNumber;
    private final String tailNumber;

    public FlightIdentifierAttrs(Date flightDate, String departureIata, String arrivalIata, String airlineCode,
                                 String flightNumber, String tailNumber) {
        this.flightDate = flightDate;
        this.departureIata = departureIata;
        this.arrivalIata = arrivalIata;
        this.airlineCode = airlineCode;
        this.flightNumber = flightNumber;
        this.tailNumber = tailNumber;
    }

    /** The flight date as yyyy-MM-dd. */
    public String getFlightDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(flightDate);
    }

    public String getDepartureIata() {
        return departureIata;
    }

    public String getArrivalIata() {
        return arrivalIata;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getTailNumber() {
        return tailNumber;
    }
}
