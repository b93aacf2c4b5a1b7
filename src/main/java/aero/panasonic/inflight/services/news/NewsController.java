/*
 * Routes news requests to the IFE data service. The constructor starts binding, and executeRequest
 * either sends a request or queues it until onServiceConnected registers the callback and replays
 * the queue. DataCallback matches each answer to its request by the id the service returned. The
 * requestsById map is the lock for dataApi, the queue and the id map. A request leaves the map on
 * its answer, error or cancel, so it is finished at most once.
 */
package aero.panasonic.inflight.services.news;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.ILiveTextNewsCallback;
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
 * The news' side of the IFE data service: it binds the service under "news", sends each request
 * (queued until the service is bound) and hands each answer or error to its request.
 */
class NewsController {
    private static final String TAG = NewsController.class.getSimpleName();

    private final int clientId;
    private final DataServiceConnection dataConnection = new DataServiceConnection();
    private final List<RequestBase<?>> pendingRequests = new ArrayList<RequestBase<?>>();
    private final Map<String, RequestBase<?>> requestsById = new HashMap<String, RequestBase<?>>();
    private IDataApi dataApi;

    NewsController(Context context) {
        // Passed as the client id with every send, every cancel and the callback registration.
        clientId = hashCode();
        new ServiceUtil(context).bindToIfeDataService("news", dataConnection);
    }

    void executeRequest(RequestBase<?> request) {
        synchronized (requestsById) {
            // Before the service is bound, the request waits in the queue; onServiceConnected
            // later sends it through this same method.
            if (dataApi == null) {
                pendingRequests.add(request);
                return;
            }
            try {
                // The service assigns the request id. It is stored on the request so that
                // cancelRequest and the callbacks can find the request in requestsById.
                request.mRequestId = dataApi.sendLiveTextNewsRequest(request.toParcelable(), clientId);
                requestsById.put(request.mRequestId, request);
            } catch (RemoteException e) {
                Log.e(TAG, "sendLiveTextNewsRequest: " + e);
                // A failed send reaches the request's listener, on its handler, as service not
                // found, and the request is not kept in the map.
                request.mHandler.post(new RequestBase.NewsErrorNotifier(request, NewsV1.Error.LIVE_TEXT_NEWS_ERROR_SERVICE_NOT_FOUND));
            }
        }
    }

    void cancelRequest(RequestBase<?> request) {
        synchronized (requestsById) {
            // Removing from both places covers a request that is still queued and one already
            // sent. The remote cancel goes out only if the id was still in the map, so an answered
            // or already cancelled request is not cancelled twice.
            pendingRequests.remove(request);
            if (dataApi != null && requestsById.remove(request.mRequestId) != null) {
                try {
                    dataApi.cancelLiveTextNewsRequest(request.mRequestId, clientId);
                } catch (RemoteException e) {
                    Log.e(TAG, "cancelLiveTextNewsRequest: " + e);
                }
            }
        }
    }

    private RequestBase<?> takeRequest(String requestId) {
        synchronized (requestsById) {
            return requestsById.remove(requestId);
        }
    }

    final class DataCallback extends ILiveTextNewsCallback.Stub {
        @Override
        public void onLiveTextNewsRequestSuccess(String requestId, Bundle response) {
            RequestBase<?> request = takeRequest(requestId);
            if (request != null) {
                request.handleResponse(response);
            }
        }

        @Override
        public void onLiveTextNewsRequestError(String requestId, Bundle error) {
            RequestBase<?> request = takeRequest(requestId);
            if (request != null) {
                request.mHandler.post(new RequestBase.ResponseErrorNotifier(request, error));
            }
        }
    }

    final class DataServiceConnection implements ServiceConnection {
        private final DataCallback callback = new DataCallback();

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IDataApi api = IDataApi.Stub.asInterface(service);
            List<RequestBase<?>> pending;
            synchronized (requestsById) {
                try {
                    api.registerLiveTextNewsCallback(callback, clientId);
                } catch (RemoteException e) {
                    Log.e(TAG, "registerLiveTextNewsCallback: " + e);
                    return;
                }
                dataApi = api;
                pending = new ArrayList<RequestBase<?>>(pendingRequests);
                pendingRequests.clear();
            }
            // The queue is copied and cleared inside the lock but replayed outside it, and
            // executeRequest takes the lock again for each request. With dataApi already set, each
            // request is sent rather than queued again, unless the service disconnected in
            // between.
            for (RequestBase<?> request : pending) {
                executeRequest(request);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (requestsById) {
                dataApi = null;
            }
        }
    }
}
