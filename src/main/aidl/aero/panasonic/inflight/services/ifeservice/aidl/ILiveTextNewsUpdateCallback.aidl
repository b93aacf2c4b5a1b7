package aero.panasonic.inflight.services.ifeservice.aidl;

// Told when the aircraft's live text news or weather changes.
interface ILiveTextNewsUpdateCallback {
    void onLiveTextNewsUpdated(String what);
}
