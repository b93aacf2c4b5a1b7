package aero.panasonic.inflight.services.ifeservice.aidl;

import aero.panasonic.inflight.services.ifeservice.aidl.IEPGUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;

// The IFE event service: delivers the events of the aircraft's feed to the registered callbacks.
interface IIfeServiceApi {
    void registerExConnectUpdateEvent(int clientId, IExConnectEventCallback callback);
    void registerEPGUpdateEvent(int clientId, IEPGUpdateCallback callback);
    void subscribeSystemEvents(int clientId, ISystemEventCallback callback);
    void unsubscribeSystemEvents(int clientId);
    void updatePlayerBWStatus(int status);
}
