package aero.panasonic.inflight.services.advertising;

import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class AdvertisingController.
 */
class AdvertisingController {
    /**
     * Requests made before the data service binds wait in queuedRequests and are replayed once it
     * connects. Requests already sent stay in pendingRequests, keyed by the id the service
     * returned, until a success or error callback removes them.
     */
    private static final String TAG = AdvertisingController.class.getSimpleName();

    private Context mContext;
    private int clientId;
    private DataServiceConnection connection;
    private RequestThread requestThread;
    private Map<String/* request id */, RequestBase> pendingRequests;

    private ArrayList<RequestBase> queuedRequests;


    /**
     * Instantiates a new advertising controller.
     *
     * @param context the context
     */
    public AdvertisingController(final Context context) {
        Log.v(TAG, "AdvertisingController()");

        this.mContext = context;
        // The same id is used to register the callback, to send each request and to unregister, so
        // it must stay fixed for the life of this controller.
        clientId = this.hashCode();
        pendingRequests = new HashMap<String, RequestBase>();
        queuedRequests = new ArrayList<RequestBase>();
        connection = new DataServiceConnection();
        // The thread starts before binding so it exists when onServiceConnected replays queued
        // requests. Its handler may not exist yet; messages then wait in pendingMessages.
        requestThread = new RequestThread(connection);
        requestThread.start();

        new ServiceUtil(mContext).bindToIfeDataService("advertising", connection);
    }

    /**
     * Request banner by zone path.
     *
     * @param zonePath the zone path
     * @param attributes the attributes
     * @param listener the listener
     */
    public final void requestBannerByZonePath(final String zonePath, final AdvertisingAttributes attributes, final AdvertisingV1.OnBannerReceiveListener listener) {
        BannerRequest request = new BannerRequest(this, listener);
        // An empty or null zone path is rejected here with ERROR_BAD_REQUEST and never reaches the
        // service. The error goes through the request thread, so the listener is called on that
        // thread like any other result.
        if (TextUtils.isEmpty(zonePath)) {
            AdvertisingV1.Error error = AdvertisingV1.Error.ERROR_BAD_REQUEST;
            if (requestThread != null) {
                requestThread.notifyError(request, DataError.DATA_ERROR_REQUIRED_FIELD_MISSING.getErrorId(), error.name());
            }
            return;
        }
        // attributes is read without a null check, so callers must always pass one.
        request.setZonePath(zonePath);
        request.setHeight(attributes.getZoneHeight());
        request.setWidth(attributes.getZoneWidth());
        request.setLanguageCode(attributes.getLanguageCode());
        request.executeAsync();
    }

    /**
     * Request interstitial by zone path.
     *
     * @param zonePath the zone path
     * @param attributes the attributes
     * @param listener the listener
     */
    public final void requestInterstitialByZonePath(final String zonePath, final AdvertisingAttributes attributes, final AdvertisingV1.OnInterstitialReceiveListener listener) {
        InterstitialRequest request = new InterstitialRequest(this, listener);
        if (TextUtils.isEmpty(zonePath)) {
            AdvertisingV1.Error error = AdvertisingV1.Error.ERROR_BAD_REQUEST;
            if (requestThread != null) {
                requestThread.notifyError(request, DataError.DATA_ERROR_REQUIRED_FIELD_MISSING.getErrorId(), error.name());
            }
            return;
        }
        request.setZonePath(zonePath);
        request.setHeight(attributes.getZoneHeight());
        request.setWidth(attributes.getZoneWidth());
        request.setLanguageCode(attributes.getLanguageCode());
        request.executeAsync();
    }

    /**
     * Request video banner by zone path.
     *
     * @param zonePath the zone path
     * @param attributes the attributes
     * @param listener the listener
     */
    public final void requestVideoBannerByZonePath(final String zonePath, final AdvertisingAttributes attributes, final AdvertisingV1.OnVideoBannerReceiveListener listener) {
        VideoBannerRequest request = new VideoBannerRequest(this, listener);
        if (TextUtils.isEmpty(zonePath)) {
            AdvertisingV1.Error error = AdvertisingV1.Error.ERROR_BAD_REQUEST;
            if (requestThread != null) {
                requestThread.notifyError(request, DataError.DATA_ERROR_REQUIRED_FIELD_MISSING.getErrorId(), error.name());
            }
            return;
        }
        // Video banners send only the zone path and language; the width and height in attributes
        // are not used.
        request.setZonePath(zonePath);
        request.setLanguageCode(attributes.getLanguageCode());
        request.executeAsync();
    }

    /**
     * While the service is bound, requests go straight to the request thread. Otherwise they wait
     * in queuedRequests until onServiceConnected. After cleanup sets requestThread to null,
     * requests are only logged.
     */
    public final void sendRequest(final RequestBase request) {
        if (requestThread != null) {
            // queue the request until the data service is bound
            if (connection.isConnected()) {
                requestThread.dispatchRequest(request);
            } else {
                queuedRequests.add(request);
            }
        } else {
            Log.e(TAG, "Request Handler Thread is not created.");
        }
    }

    /**
     * Cleanup.
     */
    public final void cleanup() {
        Log.v(TAG, "cleanup()");
        // Unregistering must come before unbinding, because it needs the dataApi binder that the
        // connection still holds.
        if (connection != null) {
            connection.unregister();
            mContext.unbindService(connection);
        }
        if (requestThread != null) {
            // Queued messages are removed before the looper quits, so no listener is called after
            // cleanup for work still waiting in the queue.
            requestThread.cleanup();
            requestThread.quit();
            // With requestThread null, later service callbacks no longer reach any listener.
            requestThread = null;
        }
    }

    /**
     * The Class RequestThread.
     */
    private static final class RequestThread extends HandlerThread {
        /**
         * Messages posted before onLooperPrepared has built the handler are kept in
         * pendingMessages.
         */
        private DataServiceConnection connection;

        private RequestHandler handler;

        private List<Message> pendingMessages;

        /**
         * Instantiates a new request thread.
         *
         * @param connection the connection
         */
        public RequestThread(final DataServiceConnection connection) {
            super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            this.connection = connection;
            pendingMessages = new ArrayList<Message>();
            if (this.connection == null) {
                Log.e(TAG, "ifeDataServiceConnection is null!");
            }
        }

        @Override
        protected final void onLooperPrepared() {
            super.onLooperPrepared();
            // The lock keeps a message from being added to pendingMessages after the drain.
            synchronized (pendingMessages) {
                handler = new RequestHandler(getLooper(), connection);

                Log.v(TAG, "onLooperPrepared().. " + handler + ": MessageQueue size: " + pendingMessages.size());
                // handle any pending messages
                while (!pendingMessages.isEmpty()) {
                    handler.sendMessage(pendingMessages.remove(0));
                }
            }
        }

        /**
         * this function will respectively execute corresponding operation with incoming message.
         */
        private static final class RequestHandler extends Handler {
            /** The connection. */
            private DataServiceConnection connection;

            /**
             * These are the unique message ids used by this class and will determine appropriate operation for the incoming messages.
             */
            public enum MessageId {

                // send request to service
                /** The msg send request. */
                MsgSendRequest,

                // receive response from service
                /** The msg notify response. */
                MsgNotifyResponse,

                MsgNotifyError,

                // cancel request
                /** The msg cancel request. */
                MsgCancelRequest
            }

            /**
             * Constructor.
             *
             * @param looper the looper
             * @param connection the connection
             */
            public RequestHandler(final Looper looper, final DataServiceConnection connection) {
                super(looper);
                this.connection = connection;
            }

            @Override
            public final void handleMessage(final Message message) {
                Log.v(TAG, "handleMessage() : " + message.what);
                RequestBase request = (RequestBase) message.obj;
                // message.what holds a MessageId ordinal. Reordering the enum changes the meaning
                // of every message, and a value outside the enum throws here.
                RequestHandler.MessageId msgId = RequestHandler.MessageId.values()[message.what];
                switch (msgId) {
                case MsgSendRequest:
                    // This runs on the request thread, so the binder call to the service is made
                    // off the caller's thread.
                    connection.sendRequest(request);
                    break;
                case MsgNotifyResponse:
                    // The key must match the one notifyResponse uses to store the response.
                    Bundle response = message.getData().getParcelable("RESPONSE");
                    if (request != null) {
                        request.onSucceed(response);
                    }
                    break;
                case MsgNotifyError:
                    if (request != null) {
                        AdvertisingV1.Error error;
                        // The error id comes from arg1, not from the bundle. Any id not listed
                        // below is reported as ERROR_UNKNOWN.
                        DataError dataError = DataError.getDataErrorById(message.arg1);
                        switch (dataError) {
                        case DATA_ERROR_SERVICE_NOT_FOUND:
                            error = AdvertisingV1.Error.ERROR_SERVICE_NOT_FOUND;
                            break;
                        case DATA_ERROR_SERVER_ERROR:
                            error = AdvertisingV1.Error.ERROR_INTERNAL;
                            break;
                        case DATA_ERROR_REQUIRED_FIELD_MISSING:
                            error = AdvertisingV1.Error.ERROR_BAD_REQUEST;
                            break;
                        default:
                            error = AdvertisingV1.Error.ERROR_UNKNOWN;
                            break;
                        }

                        request.onAdvertisingError(error);
                    }
                    break;
                // MsgCancelRequest, like any unlisted id, is ignored.
                default:
                    break;
                }
            }
        }

        protected final void cleanup() {
            if (handler != null) {
                // Every MessageId must be listed here so that no message of any kind survives
                // cleanup.
                handler.removeMessages(RequestHandler.MessageId.MsgNotifyResponse.ordinal());
                handler.removeMessages(RequestHandler.MessageId.MsgCancelRequest.ordinal());
                handler.removeMessages(RequestHandler.MessageId.MsgSendRequest.ordinal());
                handler.removeMessages(RequestHandler.MessageId.MsgNotifyError.ordinal());
                handler = null;
            }
        }

        /**
         * Dispatch request.
         *
         * @param request the request
         */
        public final void dispatchRequest(RequestBase request) {
            Log.v(TAG, "sendAdvertisingRequest() " + request.getRequestType());
            Message msg = new Message();
            msg.obj = request;
            // handleMessage reads only obj and what for a send; the empty bundle is never read.
            Bundle b = new Bundle();
            msg.setData(b);
            msg.what = RequestHandler.MessageId.MsgSendRequest.ordinal();

            synchronized (pendingMessages) {
                if (handler != null) {
                    Log.v(TAG, "sendAirportInfoRequest() to handler" + request.getRequestType());
                    handler.sendMessage(msg);
                } else {
                    pendingMessages.add(msg);
                }
            }

        }

        /**
         * Notifies response with bundle data
         */
        protected final void notifyResponse(final RequestBase request, final Bundle responses) {
            Log.v(TAG, "notifyResponse()");
            // A null request means the service answered an id that is not in pendingRequests, so
            // the response is dropped.
            if (request == null) {
                Log.v(TAG, "Request is null");
                return;
            }
            Message message = new Message();
            message.obj = request;
            Bundle b = new Bundle();
            b.putParcelable("RESPONSE", responses);
            message.setData(b);
            message.what = RequestHandler.MessageId.MsgNotifyResponse.ordinal();
            synchronized (pendingMessages) {
                if (handler != null) {
                    handler.sendMessage(message);
                } else {
                    pendingMessages.add(message);
                }
            }
        }

        /**
         * Notifies error
         *
         * @param errorMessage the error message
         */
        protected final void notifyError(final RequestBase request, final int errorId, final String errorMessage) {
            Log.v(TAG, "notifyError(): " + errorMessage);
            // Without a request there is no listener to notify, so the error is dropped.
            if (request == null) {
                return;
            }
            Message message = new Message();
            message.obj = request;
            Bundle b = new Bundle();
            b.putInt("ERROR_ID", errorId);
            b.putString("ERROR_MSG", errorMessage);
            message.setData(b);
            message.what = RequestHandler.MessageId.MsgNotifyError.ordinal();
            // The id is stored both in the bundle and in arg1; handleMessage reads only arg1.
            message.arg1 = errorId;
            synchronized (pendingMessages) {
                if (handler != null) {
                    handler.sendMessage(message);
                } else {
                    pendingMessages.add(message);
                }
            }
        }
    }

    /**
     * This class handles all the binding stuff, also sends and receive request and response
     * respectively
     */
    private class DataServiceConnection implements ServiceConnection {
        /**
         * Holds the binder to the data service. It registers the callback on connect, sends
         * requests with clientId, and routes each callback back to its request by id.
         */
        private final String TAG = DataServiceConnection.class.getSimpleName();
        private IDataApi dataApi = null;

        private IAdvertisingCallback.Stub callback = new IAdvertisingCallback.Stub() {
            @Override
            public void onAdvertisingSuccess(String requestId, Bundle response) {
                Log.v(TAG, "onAdvertisingSuccess()");
                // remove, not get, so each request id gets at most one callback. A second callback
                // for the same id finds null and is dropped in notifyResponse. The lock waits for
                // a sender still storing its request under this id.
                RequestBase request;
                synchronized (pendingRequests) {
                    request = pendingRequests.remove(requestId);
                }
                if (request == null) {
                    Log.v(TAG, "Request is null");
                }
                if (requestThread != null) {
                    requestThread.notifyResponse(request, response);
                }
            }

            @Override
            public void onAdvertisingError(String requestId, int errorId, String errorMessage) {
                Log.v(TAG, "onAdvertisingError()");

                RequestBase request;
                synchronized (pendingRequests) {
                    request = pendingRequests.remove(requestId);
                }
                if (request == null) {
                    Log.v(TAG, "Request is null");
                }
                if (requestThread != null) {
                    requestThread.notifyError(request, errorId, errorMessage);
                }
            }

        };

        /**
         * @return <code>true</code> if connection exists to IFEDataService. <code>false</code> otherwise.
         */
        public final boolean isConnected() {
            // dataApi is the only connection state: it is set on connect and cleared on
            // disconnect.
            return (dataApi != null) ? true : false;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.content.ServiceConnection#onServiceConnected(android .content.ComponentName, android.os.IBinder)
         */
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder service) {
            Log.v(TAG, "onServiceConnected" + name);
            if (service != null) {
                dataApi = IDataApi.Stub.asInterface(service);
            }
            if (dataApi != null) {
                Log.v(TAG, "Bind service succeed!");
                try {
                    // The callback is registered before queued requests are replayed, so their
                    // results have somewhere to arrive.
                    dataApi.registerAdvertising(callback, clientId);

                    if (requestThread != null) {
                        for (RequestBase request : queuedRequests) {
                            requestThread.dispatchRequest(request);
                        }
                    }
                    // The queue is cleared only after all requests are handed over. If
                    // registration throws, the connection does not count as connected and the
                    // queue, with the requests made meanwhile, is kept for the next connection.
                    queuedRequests.clear();
                } catch (RemoteException e) {
                    Log.exception(e);
                    dataApi = null;
                }
            }
        }

        /*
         * (non-Javadoc)
         *
         * @see android.content.ServiceConnection#onServiceDisconnected(android .content.ComponentName)
         */
        @Override
        public void onServiceDisconnected(final ComponentName name) {
            Log.v(TAG, "onServiceDisconnected: " + name);
            // Requests made after this are queued again until the service reconnects.
            dataApi = null;
        }

        /**
         * Unregister.
         */
        public final void unregister() {
            Log.v(TAG, "unregister()");
            if (dataApi != null) {
                try {
                    dataApi.unregisterAdvertising(clientId);
                } catch (RemoteException e) {
                    Log.e(TAG, e.toString());
                }
            }
        }

        /**
         * Send request.
         *
         * @param request the request
         */
        public final void sendRequest(final RequestBase request) {
            // A request handled while unbound is dropped here. The controller's sendRequest
            // normally avoids this by queueing.
            if (request != null && dataApi != null) {
                Log.v(TAG, "sendAdvertisingRequest..");
                try {
                    // The request is stored only after the service returns an id, because that id
                    // is the key the callbacks use; the callbacks' lock keeps an answer that comes
                    // back before put() waiting. If the call throws, the request is not tracked
                    // and its listener gets ERROR_SERVICE_NOT_FOUND.
                    synchronized (pendingRequests) {
                        String requestId = dataApi.sendAdvertisingRequest(request.toParcelable(), clientId);
                        request.setRequestId(requestId);
                        pendingRequests.put(requestId, request);
                    }
                } catch (RemoteException e) {
                    Log.e(TAG, "Error in sendAdvertisingRequest.." + e.getMessage());
                    Log.exception(e);
                    request.onAdvertisingError(AdvertisingV1.Error.ERROR_SERVICE_NOT_FOUND);
                }
            }
        }

    }
}
