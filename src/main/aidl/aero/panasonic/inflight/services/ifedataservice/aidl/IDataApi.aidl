package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISeatPairingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;

// The IFE data service: each client registers a callback under its client id, sends requests
// that return a request id, and hears the answer on the callback under that id.
interface IDataApi {
    void registerAdvertising(IAdvertisingCallback callback, int clientId);
    void unregisterAdvertising(int clientId);
    String sendAdvertisingRequest(in AdvertisingRequestParcelable request, int clientId);

    void registerAnalytics(IAnalyticsCallback callback, int clientId);
    void unregisterAnalytics(int clientId);
    String sendAnalyticsRequest(in AnalyticsRequestParcelable request, int clientId);

    void registerExConnect(IExConnectCallback callback, int clientId);
    String sendExConnectRequest(in ExConnectRequestParcelable request, int clientId);

    void registerSeatPairing(ISeatPairingCallback callback, int clientId);
    String sendSeatPairingRequest(in SeatPairingRequestParcelable request, int clientId);
}
