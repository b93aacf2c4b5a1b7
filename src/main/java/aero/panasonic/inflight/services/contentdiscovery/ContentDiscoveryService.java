/*
 * Serves content-discovery calls over a binder interface. A client first registers a callback
 * under a reference id, then sends request parcels; each parcel becomes an HTTP request chosen by
 * its request type, tagged with a freshly generated id, and put on a shared queue. When the reply
 * or an error arrives, the callback registered under that reference id at that moment receives it
 * along with the generated id. Cancellation goes through the queue by that id. One instance is
 * kept per process, created from the first Context given.
 */
package aero.panasonic.inflight.services.contentdiscovery;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.contentdiscovery.request.CdBundleRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdCategoryRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdContentTypeRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdItemDetailRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdItemsRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdLanguageRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdTagNameRequest;
import aero.panasonic.inflight.services.contentdiscovery.request.CdTagRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.globalcart.data.ShoppingCart;
import aero.panasonic.inflight.services.ifedataservice.aidl.ContentDiscoveryRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.contentdiscovery.IContentDiscoveryService;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.volley.toolbox.StringRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ContentDiscoveryService extends IContentDiscoveryService.Stub {

    private static final String TAG = ContentDiscoveryService.class.getSimpleName();
    private static final String SERVICE_TYPE_CD = "CD";
    /**
     * Only incremented inside the synchronized getRequestId, so no two requests share an id.
     */
    private volatile int serviceId = 0;
    private RequestQueue requestQueue;

    /**
     * Created on the first getInstance call; the Context passed then builds the queue, and
     * contexts passed later are ignored.
     */
    private static ContentDiscoveryService INSTANCE;
    private Map<Integer, String> packageNames = new HashMap<Integer, String>();
    /**
     * Read by response listeners while binder calls add and remove entries, which is why a
     * concurrent map is used here.
     */
    private Map<Integer, IContentDiscoveryCallback> callbacks = new ConcurrentHashMap<Integer, IContentDiscoveryCallback>();
    private Map<String, Map<String, ShoppingCart>> shoppingCarts = new HashMap<String, Map<String, ShoppingCart>>();
    private volatile int requestId = 0;
    private int hashCode;

    private ContentDiscoveryService(Context context) {
        requestQueue = RequestQueue.getInstance(context, InFlightServices.CONTENT_DISCOVERY);
        hashCode = this.hashCode();
    }

    public static ContentDiscoveryService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ContentDiscoveryService(context);
        }
        return INSTANCE;
    }

    /**
     * Ids are the service type plus a running counter, for example "CD-0", then "CD-1". Callers on
     * different binder threads each get their own id.
     */
    private synchronized String getRequestId(String serviceType) {
        return serviceType + "-" + serviceId++;
    }

    @Override
    public void registerContentDiscovery(IContentDiscoveryCallback callback,
            int refId) throws RemoteException {
        // Replaces any earlier callback for the same refId; because listeners look the callback up
        // when a reply arrives, replies to requests already in flight go to the new one.
        callbacks.put(refId, callback);
    }

    @Override
    public String sendContentDiscoveryRequest(
            final ContentDiscoveryRequestParcelable contentDiscoveryRequestParcel, final int refId,
            final boolean hasResponse) throws RemoteException {
        Log.v(TAG, "sendContentDiscoveryRequest");

        final RequestType requestType = contentDiscoveryRequestParcel.getRequestType();
        // Generated before the request is built so the listener, the queue tag and the return
        // value all carry the same id.
        final String requestId = getRequestId(SERVICE_TYPE_CD);
        StringRequest request = null;

        JsonRequestListener jsonRequestListener = new JsonRequestListener() {
            @Override
            public final void onDataReceived(Bundle metadata, JSONObject response) {
                Log.d(TAG, "onDataReceived");
                // Looked up at reply time, so if the client unregistered meanwhile the reply is
                // dropped without notice.
                IContentDiscoveryCallback callback = callbacks.get(refId);
                if (callback != null) {
                    // Type 0 makes the bundle carry the JSON text under data_response.
                    Bundle bundle = getResponseBundle(0, requestType,
                            requestId, response.toString());
                    try {
                        callback.onContentDiscoverySuccess(requestId, bundle);
                    } catch (RemoteException e) {
                        Log.exception(e);
                        // A RemoteException means the client can no longer be reached, so its
                        // callback is dropped and later replies for this refId are not attempted.
                        callbacks.remove(refId);
                    }
                }
            }

            @Override
            public final void onError(int errorId) {
                Log.d(TAG, "onError:" + errorId);
                IContentDiscoveryCallback callback = callbacks.get(refId);
                // Every failure is reported with this one error id, whatever errorId the queue
                // supplied.
                DataError error = DataError.DATA_ERROR_SERVICE_NOT_FOUND;

                if (callback != null) {
                    try {
                        callback.onContentDiscoveryError(requestId,
                                error.getErrorId());
                    } catch (RemoteException e) {
                        Log.exception(e);
                        callbacks.remove(refId);
                    }
                }
            }
        };

        // Each branch wraps the parcel in a type-specific builder, attaches the shared listener
        // and takes its StringRequest; a type not listed leaves request null, and setTag below
        // then throws NullPointerException to the caller.
        if (requestType == RequestType.REQUEST_CD_CATEGORY) {
            request = new CdCategoryRequest(contentDiscoveryRequestParcel)
                    .setListener(jsonRequestListener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_ITEM) {
            request = new CdItemsRequest(contentDiscoveryRequestParcel)
                    .setListener(jsonRequestListener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_ITEM_DETAIL) {
            request = new CdItemDetailRequest(contentDiscoveryRequestParcel)
                    .setListener(jsonRequestListener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_LANGUAGE) {
            request = new CdLanguageRequest(contentDiscoveryRequestParcel)
                    .setListener(jsonRequestListener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_CONTENTTYPE) {
            request = new CdContentTypeRequest(contentDiscoveryRequestParcel)
                    .setListener(jsonRequestListener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_TAG_NAME) {
            request = new CdTagNameRequest(contentDiscoveryRequestParcel)
                    .setListener(jsonRequestListener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_BUNDLE) {
            request = new CdBundleRequest(contentDiscoveryRequestParcel)
                    .setListener(jsonRequestListener).getRequest();
        } else if (requestType == RequestType.REQUEST_CD_TAG) {
            request = new CdTagRequest(contentDiscoveryRequestParcel)
                    .setListener(jsonRequestListener).getRequest();
        }

        // The tag is the same id the client receives and later passes to
        // cancelContentDiscoveryRequest.
        request.setTag(requestId);
        JsonRequest.printRequest(request);
        Log.v(TAG, "Put it to Queue " + refId);
        requestQueue.submitRequest(request);

        // Clients match incoming callbacks to their sends by this id, since every callback reports
        // it.
        return requestId;
    }

    private Bundle getResponseBundle(int type, RequestType requestType, String requestId, String data) {
        Bundle bundle = new Bundle();
        // Only type 0 adds a payload; any other type gives a bundle holding just the request type
        // and id.
        if (type == 0) {
            bundle.putString("data_response", data);

        }
        // Uses the enum constant's name, for example "REQUEST_CD_ITEM".
        bundle.putString("request_type", requestType.name());
        bundle.putString("request_id", requestId);
        return bundle;
    }

    @Override
    public void unregisterContentDiscovery(int refId) throws RemoteException {
        // Requests already queued still run; their replies find no callback and are dropped.
        callbacks.remove(refId);
    }

    @Override
    public void cancelContentDiscoveryRequest(int refId, String requestId)
            throws RemoteException {
        synchronized (this) {
            Log.v(TAG, "cancelRequest() refId=" + refId + ", requestId="
                    + requestId);
            // Cancellation matches by request id alone; refId is only logged.
            requestQueue.cancelRequest(requestId);
        }
    }
}
