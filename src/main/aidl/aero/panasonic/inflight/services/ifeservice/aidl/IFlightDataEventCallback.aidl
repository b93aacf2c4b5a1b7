package aero.panasonic.inflight.services.ifeservice.aidl;

// Told when the aircraft's flight data changes; the data itself is asked of the IFE data service.
interface IFlightDataEventCallback {
    void onFlightDataUpdated();
}
