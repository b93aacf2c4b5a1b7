package aero.panasonic.inflight.services.ifeservice.aidl;

import aero.panasonic.inflight.services.ifeservice.aidl.IEPGUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback;

// The IFE event service: delivers the events of the aircraft's feed to the registered callbacks.
interface IIfeServiceApi {
    void registerExConnectUpdateEvent(int clientId, IExConnectEventCallback callback);
    void registerEPGUpdateEvent(int clientId, IEPGUpdateCallback callback);
    void registerFlightDataUpdateEvent(int clientId, IFlightDataEventCallback callback);
    void subscribeLiveTextNewsUpdateEvent(int clientId, ILiveTextNewsUpdateCallback callback);
}
