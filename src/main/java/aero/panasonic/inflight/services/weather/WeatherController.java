/*
 * Runs weather requests against a bound IfeDataService and relays live update events from a bound
 * IfeService. Sends, cancels, responses and errors all pass as messages through one background
 * RequestThread, so they are handled one at a time in arrival order. Messages enqueued before that
 * thread's looper exists are buffered and then drained. Requests made before the data binder
 * connects wait in pendingRequests and are replayed on connection. Once sent, they are kept in
 * requestsById under the id the service returns, so success and error callbacks can find them.
 */
package aero.panasonic.inflight.services.weather;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.ILiveTextNewsCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback;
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

/**
 * It is responsible to send requests to IfeDataService through binder.
 * <p/>
 * A HandlerThread is created to send requests.
 * <p/>
 * When received responses, it will notify original client callbacks.
 */
class WeatherController {

    private static final String TAG = "WeatherController";

    /**
     * Application context, so binding does not hold on to a caller's activity.
     */
    private Context mContext;

    /**
     * Bound to the main looper, so live update notifications reach weatherUpdateListener on the
     * main thread.
     */
    Handler mHandler;


    private DataServiceConnection dataServiceConnection;


    private IfeServiceConnection ifeServiceConnection;

    /**
     * Weather update listener.
     */
    WeatherV1.WeatherUpdateListener weatherUpdateListener;


    /**
     * Created and started in the constructor before either bind, because the data connection's
     * onServiceConnected and the service callbacks enqueue through it.
     */
    private RequestThread requestThread;


    /**
     * id of WeatherController itself .
     */
    private int clientId;

    /**
     * Just used to subscript events from Ife Network.
     */
    class IfeServiceConnection implements ServiceConnection {
        /**
         * Set on connect; onServiceDisconnected leaves it as it was.
         */
        private IIfeServiceApi ifeServiceApi;

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v(TAG, "onServiceConnected() " + className);
            ifeServiceApi = IIfeServiceApi.Stub.asInterface(service);

            if (ifeServiceApi != null) {
                Log.v(TAG, "connect to IfeService succeed");

                try {
                    // clientId identifies this controller to the service; liveTextNewsCallback
                    // receives the update events.
                    ifeServiceApi.subscribeLiveTextNewsUpdateEvent(clientId, liveTextNewsCallback);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "subscribe Live Text News Update event error");
                }
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "onServiceDisconnected() " + className);
        }


        /**
         * Runs on a binder thread. The string payload is ignored, and each event is posted to the
         * main handler. The listener field is read when the runnable runs, so a listener set later
         * still gets queued events.
         */
        private ILiveTextNewsUpdateCallback.Stub liveTextNewsCallback =
                new ILiveTextNewsUpdateCallback.Stub() {
                    @Override
                    public void onLiveTextNewsUpdated(String s) throws RemoteException {
                        if (mHandler != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (weatherUpdateListener != null) {
                                        weatherUpdateListener.onWeatherUpdated();
                                    }
                                }
                            });
                        }
                    }
                };
    }

    /**
     * The construct, used specially for WeatherV1,
     * it is initiated by {@link WeatherV1#initService(Context, IInFlightCallback, InFlight)}.
     *
     * @param context
     */
    public WeatherController(Context context) {
        mContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());

        // The same id is passed to every subscribe, register, send and cancel call on both
        // services.
        clientId = hashCode();

        ifeServiceConnection = new IfeServiceConnection();
        dataServiceConnection = new DataServiceConnection();

        requestThread = new RequestThread(dataServiceConnection);
        requestThread.start();


        ServiceUtil serviceUtil = new ServiceUtil(mContext);

        // BIND_AUTO_CREATE starts the service if needed, and the other two flags raise its
        // importance relative to this client.
        serviceUtil.bindToIfeService(ifeServiceConnection,
                Context.BIND_AUTO_CREATE | Context.BIND_ABOVE_CLIENT | Context.BIND_IMPORTANT);


        Intent remoteBindIntent = new Intent();
        // Both bind intents carry the same extra, so the service sees the same request whichever
        // one binds.
        remoteBindIntent.putExtra("data", "metadata");

        remoteBindIntent.setComponent(new ComponentName("aero.panasonic.inflight.app.seatback", "aero.panasonic.inflight.services.service.IfeDataService"));

        Intent localBindIntent = new Intent(mContext, IfeDataService.class);
        localBindIntent.putExtra("data", "metadata");

        // The explicit remote component is tried first, then the local IfeDataService class. Both
        // use the same dataServiceConnection, so whichever bind succeeds supplies dataApi.
        if (mContext.bindService(remoteBindIntent, dataServiceConnection, Context.BIND_AUTO_CREATE)) {
            Log.v(TAG, "bind to remote service");
        } else if (mContext.bindService(localBindIntent, dataServiceConnection, Context.BIND_AUTO_CREATE)) {
            Log.v(TAG, "bind to local service");
        } else {
            Log.e(TAG, "bind error");
        }
    }

    /**
     * Set {@link WeatherV1.WeatherUpdateListener}
     *
     * @param weatherUpdateListener
     */
    public final void setUpdateListener(WeatherV1.WeatherUpdateListener weatherUpdateListener) {
        this.weatherUpdateListener = weatherUpdateListener;
    }

    /**
     * Handles request messages on the request thread.
     */
    private static final class RequestHandler extends Handler {
        /**
         * Owns the actual send and cancel logic; the handler only dispatches to it on the request
         * thread.
         */
        private DataServiceConnection dataConnection;

        /**
         * Each constant's ordinal is stored in Message.what and mapped back by index. For example,
         * MSG_WEATHER_NOTIFY_RESPONSE has ordinal 2, and values()[2] restores it.
         */
        public enum MessageType {
            MSG_WEATHER_SEND_REQUEST,
            MSG_WEATHER_CANCEL_REQUEST,
            MSG_WEATHER_NOTIFY_RESPONSE,
            MSG_WEATHER_NOTIFY_ERROR

        }

        RequestHandler(Looper looper, DataServiceConnection dataConnection) {
            super(looper);
            this.dataConnection = dataConnection;
        }

        @Override
        public final void handleMessage(Message msg) {
            // Null when a service callback carried an id absent from requestsById, for example
            // after a cancel; such messages are dropped below.
            RequestBase<?> request = (RequestBase<?>) msg.obj;

            Bundle param = msg.getData();

            RequestHandler.MessageType messageType = RequestHandler.MessageType.values()[msg.what];

            if (request != null) {
                switch (messageType) {
                    case MSG_WEATHER_CANCEL_REQUEST:
                        dataConnection.cancelRequest(request);
                        break;
                    case MSG_WEATHER_SEND_REQUEST:
                        dataConnection.sendRequest(request);
                        break;
                    case MSG_WEATHER_NOTIFY_RESPONSE:
                        // Response and error messages act only when the service supplied a bundle.
                        if (param != null) {
                            request.onResponseReceived(param);
                        }
                        break;
                    case MSG_WEATHER_NOTIFY_ERROR:
                        if (param != null) {

                            request.notifyError(param);
                        }
                        break;

                    default:
                        break;
                }


            }
        }
    }

    private final class DataServiceConnection implements ServiceConnection {
        private IDataApi dataApi;
        /**
         * Only requests that arrived before dataApi was set are held here; it is guarded by its
         * own lock in both sendRequest and the replay.
         */
        private List<RequestBase<?>> pendingRequests =
                Collections.synchronizedList(new ArrayList<RequestBase<?
                        >>());
        /**
         * Keyed by the id returned from sendLiveTextNewsRequest; each entry is removed by its
         * first success or error callback, or by a cancel.
         */
        private ConcurrentHashMap<String, RequestBase<?>> requestsById;

        DataServiceConnection() {
            requestsById = new ConcurrentHashMap<String, RequestBase<?>>();
        }

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.v(TAG, "onServiceConnected() " + className);

            dataApi = IDataApi.Stub.asInterface(service);


            if (dataApi != null) {
                Log.v(TAG, "connect to IfeDataService succeed");
                try {
                    // The result callback is registered before replaying, so replies to replayed
                    // requests have somewhere to arrive.
                    dataApi.registerLiveTextNewsCallback(liveTextNewsCallback, clientId);

                    // Under the list's lock, which sendRequest takes to add to it, so no request
                    // comes in between the replay and the clear.
                    synchronized (pendingRequests) {
                        if (requestThread != null) {
                            // Replayed requests go back through the request thread, where
                            // sendRequest now finds dataApi and sends them in their original
                            // order.
                            for (RequestBase<?> requestBase : pendingRequests) {
                                requestThread.enqueueMessage(RequestHandler.MessageType
                                        .MSG_WEATHER_SEND_REQUEST, requestBase, null);
                            }
                        }
                        /**
                         * Clear pending requests after enqueuing them.
                         */
                        pendingRequests.clear();
                    }


                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.v(TAG, "register Live Text News callback error");

                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, "onServiceDisconnected() " + className);
        }

        /**
         * Runs on the request thread. A sent request is cancelled at the service by its id and
         * dropped from the map; a request that was never sent is simply removed from the pending
         * list.
         */
        final void cancelRequest(RequestBase<?> requestBase) {
            if (dataApi != null && requestBase != null) {
                try {
                    dataApi.cancelLiveTextNewsRequest(requestBase.mRequestId, clientId);
                    // Removed only after the remote cancel returns without throwing; on
                    // RemoteException the entry stays.
                    requestsById.remove(requestBase.mRequestId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "remote call error");
                }
            } else {
                // Not sent yet: it waits in the pending list, which would send it on connection.
                pendingRequests.remove(requestBase);
            }
        }

        /**
         * Runs on the request thread. It sends at once when the binder is present, otherwise it
         * parks the request until onServiceConnected replays it.
         */
        final void sendRequest(RequestBase<?> requestBase) {
            if (dataApi != null && requestBase != null) {
                try {
                    Log.v(TAG, "send request");
                    // The returned id is the key that success and error callbacks use to find this
                    // request.
                    // Stored under the callbacks' lock, so an answer that comes back before put()
                    // waits for it.
                    synchronized (requestsById) {
                        String id = dataApi.sendLiveTextNewsRequest(requestBase.toParcelable(),
                                clientId);
                        // Stored on the request so a later cancel can name it to the service.
                        requestBase.mRequestId = id;
                        requestsById.put(id, requestBase);
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                    Log.e(TAG, "remote call error");
                }
            } else {
                /**
                 * If binder is not initiated, then store it temporarily in queue, and wait for
                 * the binder to be ready.
                 */
                Log.v(TAG, "add to pending");
                synchronized (pendingRequests) {
                    // The binder may have come since the check above: the list was then replayed
                    // already, so the request goes back to the request thread to be sent.
                    if (dataApi == null) {
                        pendingRequests.add(requestBase);
                    } else {
                        requestThread.enqueueMessage(RequestHandler.MessageType
                                .MSG_WEATHER_SEND_REQUEST, requestBase, null);
                    }
                }
            }
        }

        /**
         * Both methods run on binder threads. They take the request out of the map so each id is
         * answered once, and hand the bundle to the request thread.
         */
        private final ILiveTextNewsCallback.Stub liveTextNewsCallback = new
                ILiveTextNewsCallback.Stub() {
                    @Override
                    public void onLiveTextNewsRequestSuccess(String requestId, Bundle bundle) throws
                            RemoteException {
                        synchronized (requestsById) {
                            requestThread.enqueueMessage(RequestHandler.MessageType
                                            .MSG_WEATHER_NOTIFY_RESPONSE,
                                    requestsById.remove(requestId), bundle);
                        }
                    }

                    @Override
                    public void onLiveTextNewsRequestError(String requestId, Bundle bundle) throws
                            RemoteException {
                        synchronized (requestsById) {
                            requestThread.enqueueMessage(RequestHandler.MessageType
                                            .MSG_WEATHER_NOTIFY_ERROR,
                                    requestsById.remove(requestId), bundle);
                        }
                    }
                };
    }

    /**
     * Enqueue {@link RequestBase} to {@link RequestThread}.
     *
     * @param requestBase
     */
    final void sendRequest(RequestBase<?> requestBase) {
        // Only enqueues; the send happens on the request thread, after any messages already
        // queued.
        requestThread.enqueueMessage(RequestHandler.MessageType.MSG_WEATHER_SEND_REQUEST,
                requestBase, null);
    }

    /**
     * Cancel an existing request.
     *
     * @param requestBase
     */
    final void cancelRequest(RequestBase<?> requestBase) {
        // Because cancels share the queue with sends, a cancel issued after executeAsync is
        // handled after that send has been processed.
        requestThread.enqueueMessage(RequestHandler.MessageType.MSG_WEATHER_CANCEL_REQUEST,
                requestBase, null);
    }

    /**
     * The underlying HandlerThread to manage request.
     */
    private static final class RequestThread extends HandlerThread {
        private RequestHandler requestHandler;
        private DataServiceConnection dataConnection;
        /**
         * Holds messages enqueued before onLooperPrepared creates requestHandler.
         */
        private List<Message> pendingMessages;

        RequestThread(DataServiceConnection dataConnection) {
            // Background priority, so request handling and JSON parsing stay off the main thread.
            super(TAG + "." + HandlerThread.class.getSimpleName(), Process.THREAD_PRIORITY_BACKGROUND);
            this.dataConnection = dataConnection;
            pendingMessages = new ArrayList<>();
        }

        final synchronized void enqueueMessage(RequestHandler.MessageType type, RequestBase<?> requestBase, Bundle
                params) {
            // Taken from the platform's message pool. The request travels in obj and the optional
            // bundle as data.
            Message message = Message.obtain();
            message.what = type.ordinal();
            message.obj = requestBase;

            if (params != null) {
                message.setData(params);
            }

            // Null only until the looper is prepared; both branches run under this object's lock.
            if (requestHandler == null) {
                pendingMessages.add(message);
            } else {
                requestHandler.sendMessage(message);
            }


        }

        // Synchronized as enqueueMessage is, so no message is added to the list after it was
        // drained, and the handler is seen by the other threads once set.
        @Override
        protected final synchronized void onLooperPrepared() {
            super.onLooperPrepared();
            requestHandler = new RequestHandler(getLooper(), dataConnection);

            // Drained from the front, so buffered messages are sent in the order they were
            // enqueued.
            while (!pendingMessages.isEmpty()) {
                requestHandler.sendMessage(pendingMessages.remove(0));
            }

        }
    }
}
