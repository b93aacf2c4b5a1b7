package aero.panasonic.inflight.services.flightdata;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;

import android.content.Context;

import java.util.ArrayList;

/**
 * The aircraft's flight data: the flight, where it is and when it arrives.
 */
public class FlightDataV1 {

    /**
     * Told when a subscribed flight data item changes.
     */
    public interface Listener {
        void onFlightDataChanged();
    }

    private String flightState = "";
    private String originIata = "";
    private String destinationIata = "";
    private String flightNumber = "";
    private String timeAtTakeOff = "";
    private String originIcao = "";
    private String destinationIcao = "";
    private String estimatedArrivalTime = "";
    private String tailNumber = "";
    private int distanceToOrigin;
    private int distanceToDestination;
    private int timeToDestination;
    private int altitude;
    private Listener listener;

    public static void initService(Context context, IInFlightCallback callback, InFlight inFlight) {
        String serviceName = InFlightServices.FLIGHT_DATA_V1_SERVICE.getServiceName();
        InFlight compatibility = inFlight != null ? inFlight : new InFlight();
        if (compatibility.checkCompatibility(context, serviceName, "03.97.00.1", callback) && callback != null) {
            callback.onInitServiceComplete(new FlightDataV1(), serviceName);
        }
    }

    public void subscribe(ArrayList<FlightDataV1Info> items, Listener listener) {
        this.listener = listener;
    }

    public void unsubscribe(ArrayList<FlightDataV1Info> items) {
        listener = null;
    }

    public String getFlightState() {
        return flightState;
    }

    public String getOriginIata() {
        return originIata;
    }

    public String getDestinationIata() {
        return destinationIata;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getTimeAtTakeOff() {
        return timeAtTakeOff;
    }

    public String getOriginIcao() {
        return originIcao;
    }

    public String getDestinationIcao() {
        return destinationIcao;
    }

    public String getEstimatedArrivalTime() {
        return estimatedArrivalTime;
    }

    public String getTailNumber() {
        return tailNumber;
    }

    public int getDistanceToOrigin() {
        return distanceToOrigin;
    }

    public int getDistanceToDestination() {
        return distanceToDestination;
    }

    public int getTimeToDestination() {
        return timeToDestination;
    }

    public int getAltitude() {
        return altitude;
    }
}
