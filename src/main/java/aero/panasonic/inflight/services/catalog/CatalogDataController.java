/*
 * Binds to the IFE data service on construction and, once connected, registers a callback under a
 * client id. Each request is sent with its filter, and the request id the service returns maps the
 * answer back to that request. Requests made before the connection wait in a list and are replayed
 * in order once registration succeeds. Answers arrive on DataCallback, which removes the request
 * from the map and hands it the bundle or error id. The requestsById lock guards all shared state,
 * and onStop unregisters the client and unbinds.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalog's side of the IFE data service: it binds the service under "catalog", sends each
 * request of its catalog type with its filter (queued until the service is bound) and hands each
 * answer or error to its request.
 */
class CatalogDataController {
    private static final String TAG = CatalogDataController.class.getSimpleName();

    private final Context context;
    private final CatalogDataV1.CatalogType catalogType;
    private final int clientId;
    private final DataServiceConnection dataConnection = new DataServiceConnection();
    private final List<RequestBase<?>> pendingRequests = new ArrayList<RequestBase<?>>();
    private final Map<String, RequestBase<?>> requestsById = new HashMap<String, RequestBase<?>>();
    private IDataApi dataApi;

    CatalogDataController(Context context, CatalogDataV1.CatalogType catalogType) {
        this.context = context;
        this.catalogType = catalogType;
        // The same value goes to registerCatalog, sendCatalogRequest and unregisterCatalog, tying
        // those calls to this controller.
        clientId = hashCode();
        // Binding is asynchronous: dataApi stays null until onServiceConnected, so requests made
        // right after construction are queued.
        new ServiceUtil(context).bindToIfeDataService("catalog", dataConnection);
    }

    CatalogDataV1.CatalogType getCatalogType() {
        return catalogType;
    }

    RequestCatalog requestCatalogs(String lang, String seatType, CatalogDataV1.CatalogResponseListener listener) {
        FilterCatalog filter = new FilterCatalog();
        filter.setLanguage(lang);
        filter.setSeatClass(seatType);
        return send(new RequestCatalog(filter, listener));
    }

    RequestCategory requestCatalogCategories(String catalogId, String lang, CatalogDataV1.CategoryResponseListener listener) {
        FilterCategory filter = new FilterCategory();
        filter.setCatalogId(catalogId);
        filter.setLanguage(lang);
        return send(new RequestCategory(filter, listener));
    }

    RequestCategoryItem requestCategoryItems(String categoryId, String lang, CatalogDataV1.CategoryItemResponseListener listener) {
        FilterCategoryItem filter = new FilterCategoryItem();
        filter.setCategoryId(categoryId);
        filter.setLanguage(lang);
        return send(new RequestCategoryItem(filter, listener));
    }

    RequestCategoryItem requestCategoryItems(List<String> itemIds, String lang, CatalogDataV1.CategoryItemResponseListener listener) {
        FilterCategoryItem filter = new FilterCategoryItem();
        filter.setItemIds(itemIds);
        filter.setLanguage(lang);
        return send(new RequestCategoryItem(filter, listener));
    }

    RequestImage requestImage(String imageUrl, CatalogDataV1.ImageResponseListener listener) {
        FilterImage filter = new FilterImage();
        filter.setImageUrl(imageUrl);
        return send(new RequestImage(filter, listener));
    }

    RequestCatalogSearch searchCatalog(SearchFieldAttrs attrs, CatalogDataV1.CatalogSearchResponseListener listener) {
        return send(new RequestCatalogSearch(attrs, listener));
    }

    /**
     * Sends under the lock, so a concurrent connect or disconnect cannot change dataApi mid-send.
     * It returns the same request so callers can keep it. With no service yet, the request goes to
     * pendingRequests and is sent later from onServiceConnected.
     */
    private <R extends RequestBase<?>> R send(R request) {
        synchronized (requestsById) {
            if (dataApi == null) {
                pendingRequests.add(request);
                return request;
            }
            try {
                // Only SHOPPING is sent under its own name; every other catalog type is sent as
                // HOSPITALITY.
                String type = (catalogType == CatalogDataV1.CatalogType.SHOPPING ? catalogType : CatalogDataV1.CatalogType.HOSPITALITY).name();
                // The id the service returns is the key the callbacks look up. A repeated id
                // replaces the earlier entry in the map.
                requestsById.put(dataApi.sendCatalogRequest(type, request.requestType.name(), request.filter.toParcelable(), clientId), request);
            } catch (RemoteException e) {
                Log.e(TAG, "sendCatalogRequest: " + e);
                request.onError(DataError.DATA_ERROR_SERVICE_NOT_FOUND.getErrorId());
            }
        }
        return request;
    }

    /**
     * Removes the entry as it returns it, so each request gets at most one answer. A second
     * callback for the same id, or one for an unknown id, finds null and is dropped.
     */
    private RequestBase<?> takeRequest(String requestId) {
        synchronized (requestsById) {
            return requestsById.remove(requestId);
        }
    }

    /**
     * Unregisters the client, then clears dataApi so later requests queue instead of being sent,
     * then unbinds. Calling it a second time makes unbindService throw IllegalArgumentException
     * because the connection is no longer bound.
     */
    void onStop() {
        synchronized (requestsById) {
            try {
                if (dataApi != null) {
                    dataApi.unregisterCatalog(clientId);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterCatalog: " + e);
            }
            dataApi = null;
        }
        context.unbindService(dataConnection);
    }

    /**
     * Binder callbacks arrive on a binder thread. For that reason takeRequest locks, and
     * RequestBase posts delivery to its handler.
     */
    final class DataCallback extends ICatalogCallback.Stub {
        @Override
        public void onCatalogSuccess(String requestId, Bundle response) {
            RequestBase<?> request = takeRequest(requestId);
            if (request != null) {
                request.onResponse(response);
            }
        }

        @Override
        public void onCatalogError(String requestId, int errorId) {
            RequestBase<?> request = takeRequest(requestId);
            if (request != null) {
                request.onError(errorId);
            }
        }
    }

    final class DataServiceConnection implements ServiceConnection {
        private final DataCallback callback = new DataCallback();

        /**
         * Registers the callback before publishing dataApi, so no request is sent until answers
         * can come back. If registration fails, dataApi stays null and pending requests keep
         * waiting.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IDataApi api = IDataApi.Stub.asInterface(service);
            List<RequestBase<?>> pending;
            synchronized (requestsById) {
                try {
                    api.registerCatalog(callback, clientId);
                } catch (RemoteException e) {
                    Log.e(TAG, "registerCatalog: " + e);
                    return;
                }
                dataApi = api;
                // The queue is copied and cleared under the lock, then replayed after the lock is
                // released. Because dataApi is now set, send sends each request instead of
                // queueing it again.
                pending = new ArrayList<RequestBase<?>>(pendingRequests);
                pendingRequests.clear();
            }
            for (RequestBase<?> request : pending) {
                send(request);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, new requests queue until the service reconnects; requests
            // already sent stay in requestsById.
            synchronized (requestsById) {
                dataApi = null;
            }
        }
    }
}
