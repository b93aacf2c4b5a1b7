package aero.panasonic.inflight.services.ifeservice.aidl;

// The aircraft's system events (such as a PA announcement, with its state), pushed by the IFE
// service, and the resets of its connection.
interface ISystemV1EventCallback {
    void onSystemEvent(String eventName, int state);
    void onConnectionReset();
}
