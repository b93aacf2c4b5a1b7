package aero.panasonic.inflight.services.ifeservice.aidl;

// The program guide's data changed on the aircraft.
interface IEPGUpdateCallback {
    void onEPGDataUpdate();
}
