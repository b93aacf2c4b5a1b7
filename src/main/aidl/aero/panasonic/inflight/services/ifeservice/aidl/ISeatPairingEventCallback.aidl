package aero.panasonic.inflight.services.ifeservice.aidl;

// Events of the paired seat, pushed by the IFE service: its pairing and playback state as JSON.
interface ISeatPairingEventCallback {
    void onSeatEvent(String eventData);
}
