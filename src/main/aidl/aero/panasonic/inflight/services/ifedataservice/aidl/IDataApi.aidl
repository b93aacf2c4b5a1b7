package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ILiveTextNewsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;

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

    // Program guide: requestType is a RequestType name (REQUEST_EPG_*).
    void registerEPG(IEPGCallback callback, int clientId);
    void unregisterEPG(int clientId);
    String sendEPGRequest(String requestType, in EPGFilterParcelable filter, int clientId);

    // Live text news (news and weather).
    void registerLiveTextNewsCallback(ILiveTextNewsCallback callback, int clientId);
    String sendLiveTextNewsRequest(in LtnRequestParcelable request, int clientId);
    void cancelLiveTextNewsRequest(String requestId, int clientId);

    // Catalog: catalogType is a CatalogType name, requestType a RequestType name (REQUEST_CATALOG_*).
    void registerCatalog(ICatalogCallback callback, int clientId);
    void unregisterCatalog(int clientId);
    String sendCatalogRequest(String catalogType, String requestType, in CatalogFilterParcelable filter, int clientId);

    // Flight map: the map stream's address, a map frame or a map image, by its path on the air server.
    void registerFlightMap(IFlightMapCallback callback, int clientId);
    void unregisterFlightMap(int clientId);
    String sendFlightMapRequest(String path, int clientId);

    // Pay per view.
    void registerPayPerView(IPayPerViewCallback callback, int clientId);
    void unregisterPayPerView(int clientId);
    String sendPayPerViewRequest(in PayPerViewRequestParcelable request, int clientId);
    void cancelPayPerViewRequest(int clientId, String requestId);
}
