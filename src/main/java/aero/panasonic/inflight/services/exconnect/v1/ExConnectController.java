/*
 * Connects the ground-connectivity API to two bound services and routes requests and answers
 * through one background message thread. The constructor starts that thread and binds the data
 * service, trying the seatback app's copy before the bundled one, and it also binds the IFE
 * service for change events. A request goes from sendRequest through MessageThread and
 * RequestHandler to DataServiceConnection.dispatchRequest. That method sends it from a short-lived
 * thread and files it in requestsById under the id the service returns. The service's success or
 * error callback removes it by that id and posts it back for handleResponse or postError. Until
 * the data service connects, requests wait in pendingRequests.
 */
package aero.panasonic.inflight.services.exconnect.v1;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.service.IfeDataService;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

class ExConnectController {

    /**
     * Also names the message thread and tags IfeEventCallback's logs.
     */
    static final String TAG = ExConnectController.class.getSimpleName();

    /**
     * Built by new Handler() in the constructor, so it posts to the constructing thread's Looper
     * and that thread must have one; the listener runnables from IfeEventCallback run there.
     */
    Handler mHandler;
    /**
     * IfeEventCallback creates it on its first event if it is still null; it is written from
     * service callbacks and read by getGroundConnectivityStatus.
     */
    GroundConnectivityStatus groundConnectivityStatus;
    private Context mContext;

    private int clientId;
    private DataServiceConnection dataServiceConnection;
    private IfeServiceConnection ifeServiceConnection;
    private MessageThread messageThread;
    ExConnect.GroundConnectivityStatusChangedListener groundStatusListener;

    public ExConnectController(Context context) {
        mContext = context;
        // The same id is given to both services when callbacks are registered and is sent with
        // each request.
        clientId = this.hashCode();
        dataServiceConnection = new DataServiceConnection();
        ifeServiceConnection = new IfeServiceConnection();

        // The thread starts before any binding, and postMessage holds messages until its Looper is
        // ready, so a request sent right after construction is not lost.
        messageThread = new MessageThread(dataServiceConnection);
        messageThread.start();

        mHandler = new Handler();

        // Bind to the seatback app's data service first, then fall back to the bundled one
        Intent intent = new Intent();
        intent.putExtra("data", "metadata");
        intent.setComponent(new ComponentName("aero.panasonic.inflight.app.seatback",
                "aero.panasonic.inflight.services.service.IfeDataService"));
        Intent localIntent = new Intent(mContext, IfeDataService.class);
        localIntent.putExtra("data", "metadata");
        // bindService returns false when it cannot bind, for example when the seatback app isn't
        // installed; the bundled IfeDataService is tried next. If both fail, dataApi stays null
        // and every request is kept in pendingRequests.
        if (mContext.bindService(intent, dataServiceConnection, Context.BIND_AUTO_CREATE)) {
            Log.v(TAG, "bind to remote service");
        } else if (mContext.bindService(localIntent, dataServiceConnection, Context.BIND_AUTO_CREATE)) {
            Log.v(TAG, "bind to local service");
        } else {
            Log.e(TAG, "bind error");
        }

        // This binding does not depend on the data service; events arrive through IfeEventCallback
        // once onServiceConnected registers it.
        new ServiceUtil(mContext).bindToIfeService(ifeServiceConnection, Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT | Context.BIND_IMPORTANT);
    }

    public final void setGroundConnectivityStatusChangedListener(ExConnect.GroundConnectivityStatusChangedListener listener) {
        groundStatusListener = listener;
    }

    /**
     * A cached status is handed back at once on the caller's thread, and it is the same object
     * that later events keep updating; without one, a task fetches it asynchronously.
     */
    public final void getGroundConnectivityStatus(ExConnect.GroundConnectivityStatusRequestListener listener) {
        if (groundConnectivityStatus != null) {
            listener.onGroundConnectivityStatusReceived(groundConnectivityStatus);
        } else {
            new GroundConnectivityStatusTask(this, listener).executeAsync();
        }
    }

    /**
     * Requests are never sent from the caller's thread; they pass through the message thread in
     * posting order before dispatchRequest sees them.
     */
    public final void sendRequest(RequestBase requestBase) {
        messageThread.postMessage(RequestHandler.MessageType.MSG_SM_SEND_REQUEST, requestBase, null);
    }

    private class DataServiceConnection implements ServiceConnection {
        /**
         * Null before the first connection and after a disconnect; dispatchRequest queues requests
         * while it is null.
         */
        IDataApi dataApi;

        /**
         * Every send overwrites it with the newest id; each request also keeps its own id through
         * setRequestId.
         */
        String requestId = "";

        /**
         * Holds requests dispatched while dataApi is not set. They are replayed in arrival order once
         * the service connects.
         */
        private List<RequestBase> pendingRequests = Collections.synchronizedList(new ArrayList<>());
        /**
         * Maps the id the service assigned to the request awaiting its answer; an entry leaves
         * when that answer arrives.
         */
        private ConcurrentHashMap<String, RequestBase> requestsById = new ConcurrentHashMap<>();

        /**
         * The data service calls these through its binder interface; they only hand the request
         * and its extras to the message thread.
         */
        private final IExConnectCallback.Stub exConnectCallback = new IExConnectCallback.Stub() {
            @Override
            public void onExConnectSuccess(String id, Bundle extras) throws RemoteException {
                // remove() makes each id answerable once. An id no longer in the map yields a null
                // request, which handleMessage drops. The lock waits for a sender still storing its
                // request under this id.
                synchronized (requestsById) {
                    messageThread.postMessage(RequestHandler.MessageType.MSG_SM_NOTIFY_RESPONSE, requestsById.remove(id), extras);
                }
            }

            @Override
            public void onExConnectError(String id, Bundle extras) throws RemoteException {
                synchronized (requestsById) {
                    messageThread.postMessage(RequestHandler.MessageType.MSG_SM_NOTIFY_ERROR, requestsById.remove(id), extras);
                }
            }
        };

        // Synchronized with dispatchRequest, so a request queued while the service connects is
        // either in the queue that is drained here or sent with the new binder.
        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            Log.v(TAG, "onServiceConnected() " + name);

            dataApi = IDataApi.Stub.asInterface(service);
            if (dataApi != null) {
                Log.v(TAG, "connect to IfeDataService succeed");
                try {
                    // The callback is registered before the queue is drained, so each replayed
                    // request goes out after registration.
                    dataApi.registerExConnect(exConnectCallback, clientId);
                    while (!pendingRequests.isEmpty()) {
                        // dispatchRequest uses the same monitor, which this thread already holds,
                        // and with dataApi now set it sends the request instead of queuing it
                        // again.
                        dispatchRequest(pendingRequests.remove(0));
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "registerExConnect error");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(TAG, "onServiceDisconnected() " + name);
            // Requests made after this wait in pendingRequests until the service connects again.
            dataApi = null;
        }

        final synchronized void dispatchRequest(final RequestBase request) {
            // The binder is read once: a disconnect meanwhile sets dataApi to null.
            IDataApi api = dataApi;
            if (api != null && request != null) {
                try {
                    Log.v(TAG, "send request");
                    // Only these four types are sent; any other type is neither sent nor queued,
                    // and its listener gets no answer.
                    switch (request.getRequestType()) {
                        case REQUEST_EXCONNECT_STATUS:
                        case REQUEST_EXCONNECT_CHECK_CAPTCHA_REQUIREMENT:
                        case REQUEST_EXCONNECT_WISP:
                        case REQUEST_EXCONNECT_ENABLE_DEVICE_FOR_WHITELIST:
                            // The remote call runs on its own thread so the message thread is not
                            // blocked. The request is stored under its id under the callbacks'
                            // lock, so an answer that comes back before put() waits for it. A
                            // failed call reaches the listener as EXCONNECT_ERROR_SERVICE_NOT_FOUND.
                            new Thread(() -> {
                                try {
                                    synchronized (requestsById) {
                                        requestId = api.sendExConnectRequest(request.toParcelable(), getController().clientId);
                                        request.setRequestId(requestId);
                                        requestsById.put(requestId, request);
                                    }
                                } catch (RemoteException e) {
                                    Log.exception(e);
                                    request.postError(ExConnect.Error.EXCONNECT_ERROR_SERVICE_NOT_FOUND);
                                }
                            }).start();
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    Log.e(TAG, "remote call error");
                }
            } else {
                // Not bound yet; resent once the data service connects
                Log.v(TAG, "add to pending");
                pendingRequests.add(request);
            }
        }

        final ExConnectController getController() {
            return ExConnectController.this;
        }
    }

    class IfeServiceConnection implements ServiceConnection {
        /**
         * Exposed so IfeEventCallback and the runnables it posts can reach the listener, the
         * cached status and mHandler.
         */
        final ExConnectController controller = ExConnectController.this;
        private IIfeServiceApi ifeServiceApi;
        private IExConnectEventCallback.Stub eventCallback = new IfeEventCallback(this);

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.v(TAG, "onServiceConnected() " + name);

            ifeServiceApi = IIfeServiceApi.Stub.asInterface(service);
            if (ifeServiceApi != null) {
                Log.v(TAG, "connect to IfeService succeed");
                try {
                    // Registers under the same clientId; from then on, updates reach
                    // IfeEventCallback.
                    ifeServiceApi.registerExConnectUpdateEvent(clientId, eventCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "registerExConnectUpdateEvent error");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Nothing is registered again here; Android calls onServiceConnected again if the
            // bound service comes back, and that registers the callback anew.
            Log.v(TAG, "onServiceDisconnected() " + name);
        }
    }

    /**
     * Runs RequestHandler on its own background-priority Looper; being static, it reaches the
     * connection only through the field it is given.
     */
    private static final class MessageThread extends HandlerThread {
        private DataServiceConnection connection;
        private List<Message> pendingMessages;
        private RequestHandler requestHandler;

        MessageThread(DataServiceConnection connection) {
            super(TAG + "." + HandlerThread.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
            this.connection = connection;
            pendingMessages = new ArrayList<>();
        }

        final void postMessage(RequestHandler.MessageType type, RequestBase requestBase, Bundle bundle) {
            Message msg = Message.obtain();
            // The ordinal travels as msg.what and handleMessage turns it back with
            // MessageType.values(), so both sides depend on the enum's order.
            msg.what = type.ordinal();
            msg.obj = requestBase;
            // Without a bundle, Message.getData later creates an empty Bundle instead of returning
            // null.
            if (bundle != null) {
                msg.setData(bundle);
            }
            // Messages posted before the Looper is ready are held here, then forwarded in posting
            // order by onLooperPrepared; the lock keeps one from being added after that drain.
            synchronized (pendingMessages) {
                if (requestHandler == null) {
                    pendingMessages.add(msg);
                } else {
                    requestHandler.sendMessage(msg);
                }
            }
        }

        @Override
        protected final void onLooperPrepared() {
            super.onLooperPrepared();
            synchronized (pendingMessages) {
                // The handler is set inside the lock, so after this block postMessage sends
                // directly and the list stays empty.
                requestHandler = new RequestHandler(getLooper(), connection);
                while (!pendingMessages.isEmpty()) {
                    requestHandler.sendMessage(pendingMessages.remove(0));
                }
            }
        }
    }

    /**
     * Handles every message on MessageThread's Looper one at a time, so dispatchRequest,
     * handleResponse and postError all run on that thread.
     */
    private static final class RequestHandler extends Handler {

        private DataServiceConnection connection;

        RequestHandler(Looper looper, DataServiceConnection connection) {
            super(looper);
            this.connection = connection;
        }

        public enum MessageType {
            MSG_SM_SEND_REQUEST,
            MSG_SM_NOTIFY_RESPONSE,
            MSG_SM_NOTIFY_ERROR
        }

        @Override
        public final void handleMessage(Message msg) {
            RequestBase requestBase = (RequestBase) msg.obj;
            Bundle extras = msg.getData();
            // Reverses the ordinal set by postMessage; for example, what 1 gives
            // MSG_SM_NOTIFY_RESPONSE.
            MessageType type = MessageType.values()[msg.what];

            Log.v(TAG, type.toString());

            // A null request, such as one from an answer whose id is not in requestsById, is
            // dropped.
            if (requestBase != null) {
                switch (type) {
                    case MSG_SM_SEND_REQUEST:
                        connection.dispatchRequest(requestBase);
                        break;
                    case MSG_SM_NOTIFY_RESPONSE:
                        if (extras != null) {
                            requestBase.handleResponse(extras);
                        }
                        break;
                    case MSG_SM_NOTIFY_ERROR:
                        if (extras != null) {
                            requestBase.postError(extras);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
