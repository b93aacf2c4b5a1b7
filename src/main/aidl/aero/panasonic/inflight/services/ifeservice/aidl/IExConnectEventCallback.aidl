package aero.panasonic.inflight.services.ifeservice.aidl;

// Events of the aircraft's ExConnect ground link, pushed by the IFE service.
interface IExConnectEventCallback {
    void onExConnectEventUpdate(int event, String responseData);
    void onConnectionReset();
}
