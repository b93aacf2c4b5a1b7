package aero.panasonic.inflight.services.ifeservice.aidl;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;

// The aircraft's system events (PA, decompression, local network) for a media player, pushed by
// the IFE service once the player subscribed.
interface ISystemEventCallback {
    void onSubscribeDone();
    void onUnsubscribeDone();
    void onPaStatusChanged(int state);
    void onDecompressionStatusChanged(boolean state);
    void onSystemEvent(in List<EventDetail> eventDetailList);
}
