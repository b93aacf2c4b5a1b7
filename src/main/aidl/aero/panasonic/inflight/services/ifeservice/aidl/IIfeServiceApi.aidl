package aero.panasonic.inflight.services.ifeservice.aidl;

import aero.panasonic.inflight.services.ifeservice.aidl.IEPGUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatPairingEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemV1EventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;

// The IFE event service: delivers the events of the aircraft's feed to the registered callbacks.
interface IIfeServiceApi {
    void registerExConnectUpdateEvent(int clientId, IExConnectEventCallback callback);
    void registerEPGUpdateEvent(int clientId, IEPGUpdateCallback callback);
    void registerFlightDataUpdateEvent(int clientId, IFlightDataEventCallback callback);
    void subscribeLiveTextNewsUpdateEvent(int clientId, ILiveTextNewsUpdateCallback callback);
    void registerSeatPairingEvent(int clientId, ISeatPairingEventCallback callback);
    void registerSystemEvent(int clientId, ISystemV1EventCallback callback);
    void unregisterSystemEvent(int clientId);
    void subscribeSystemEvents(int clientId, ISystemEventCallback callback);
    void unsubscribeSystemEvents(int clientId);
    void updatePlayerBWStatus(int status);
}
