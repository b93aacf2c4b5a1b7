/*
 * Reports screen, language and application-state events for an app to a bound data service. Each
 * public call builds a request parcelable and hands it to a background HandlerThread. That
 * thread's handler sends the request through the service interface, or parks it on the
 * connection's list until onServiceConnected flushes it. Two queues cover start-up gaps: messages
 * wait in the thread's list until its looper is ready, and requests wait in the connection's list
 * until the service binds. Service callbacks arrive from the service and are posted to the same
 * handler, which only logs them.
 */
package aero.panasonic.inflight.services.analytics;

import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class AnalyticsController {
    private static final String TAG = AnalyticsController.class.getSimpleName();
    private Context mContext;
    private DataServiceConnection dataServiceConnection;
    /**
     * Holds the last foreground screen, which is reported again on resume and as the screen left
     * on pause. It starts as the background marker, so a resume before any screen was set becomes
     * background to background and screenChange drops it.
     */
    private String currentScreen = "background_screen";
    private String currentLanguage;
    private LanguageReceiver languageReceiver;
    /**
     * Set from hashCode in the constructor; it identifies this controller in every register, send
     * and unregister call to the service.
     */
    private int clientId;
    private AnalyticsThread analyticsThread;
    private String appName = null;
    private String appVersion = null;
    private ActivityLifecycleObserver lifecycleObserver;
    private Application application;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public AnalyticsController(Context mContext) {
        Log.v(TAG, "AnalyticsController()");
        this.mContext = mContext;
        clientId = hashCode();
        dataServiceConnection = new DataServiceConnection();
        (new ServiceUtil(mContext)).bindToIfeDataService("analytics", dataServiceConnection);

        // The cast requires the context to be the Application instance; AnalyticsV1 passes the
        // application context for this reason.
        application = (Application) mContext;
        if (application != null) {
            lifecycleObserver = new ActivityLifecycleObserver();
            // Resume reports background to the last screen, and pause reports the last screen to
            // background. The currentScreen field is read at the moment each callback runs, not
            // when the listener is built.
            lifecycleObserver.registerOnActivityStatusChangeListener(new ActivityLifecycleObserver.OnActivityStatusChangeListener() {
                public final void onActivityResumed(Activity activity) {
                    screenChange("background_screen", currentScreen);
                }

                public final void onActivityPaused(Activity activity) {
                    screenChange(currentScreen, "background_screen");
                }
            });
            application.registerActivityLifecycleCallbacks(lifecycleObserver);
        }

        // The thread gets the same connection object, so its handler sends through the connection
        // whose pending list onServiceConnected flushes.
        analyticsThread = new AnalyticsThread(dataServiceConnection);
        analyticsThread.start();

        // The display language is seeded here, so a locale broadcast only reports a change when
        // the display language really differs.
        currentLanguage = Locale.getDefault().getDisplayLanguage();
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED); // Intent filter for receiving LOCALE changed broadcast
        languageReceiver = new LanguageReceiver();
        mContext.registerReceiver(languageReceiver, filter);
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * For example, screenChange("home", "settings") stores "settings" and queues home to settings.
     * screenChange("settings", "background_screen") queues settings to background but keeps
     * "settings" stored. A null new screen sends nothing.
     */
    public final void screenChange(String currentScreen, String newScreen) {
        if (newScreen != null) {
            if (newScreen.equals("background_screen") && currentScreen.equals("background_screen")) {
                return;
            } else {
                // The background marker is never stored, so the field keeps the last real screen
                // for the next resume.
                if (!newScreen.equals("background_screen")) this.currentScreen = newScreen;
                analyticsThread.queueScreenChange(AnalyticsType.SCREEN_CHANGE, currentScreen, newScreen, "", "", "");
            }
        }
    }

    /**
     * Follows the same rules as the two-argument form but passes three caller parameters; the
     * shorter form sends empty strings for them.
     */
    public final void screenChange(
        String currentScreen, 
        String newScreen, 
        String param1, 
        String param2, 
        String param3)
    {
        if (newScreen != null) {
            if (newScreen.equals("background_screen") && currentScreen.equals("background_screen")) {
                return;
            } else {
                if (!newScreen.equals("background_screen")) this.currentScreen = newScreen;
                analyticsThread.queueScreenChange(AnalyticsType.SCREEN_CHANGE, currentScreen, newScreen, param1, param2, param3);
            }
        }
    }

    public final void languageChange(String newLanguage) {
        // The literal "null" is reported as the previous language when none has been recorded yet.
        String previousLanguage = currentLanguage == null ? "null" : currentLanguage;
        // Null or empty input, as sent by the locale receiver, falls back to the device's display
        // language, for example "English".
        if (newLanguage == null || newLanguage.isEmpty()) {
            newLanguage = Locale.getDefault().getDisplayLanguage();
        }

        Log.v(TAG, new StringBuilder().append("languageChange(").append(previousLanguage).append(", ").append(newLanguage).append(")").toString());
        // The comparison ignores case. The new language is then stored, so the next change
        // reports it as the previous one.
        if (newLanguage != null && !newLanguage.equalsIgnoreCase(this.currentLanguage)) {
            analyticsThread.queueLanguageChange(AnalyticsType.LANGUAGE_CHANGE, previousLanguage, newLanguage);
            currentLanguage = newLanguage;
        }
    }

    /**
     * When setAppName has never been called, the given name is replaced by the app label. Once a
     * name is set, the caller's applicationName is used unchanged, not the stored appName.
     */
    public final void setApplicationState(String applicationName, AnalyticsV1.State appState) {
        if (appName == null) {
            applicationName = mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
        }

        if (appState != null) {
            // The state goes to the service as its number: START is 1 and STOP is 0. A null state
            // sends nothing.
            analyticsThread.queueApplicationState(AnalyticsType.APPLICATION_STATE, applicationName, appState.getState());
        }
    }

    /**
     * Undoes what the constructor set up. The service is told to unregister this client id before
     * unbinding, while dataApi is still set. Both the connection and thread fields are then
     * nulled, so binder callbacks stop forwarding.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public final void cleanup() {
        if (this.mContext != null) {
            this.mContext.unregisterReceiver(this.languageReceiver);
        }

        if (this.dataServiceConnection != null) {
            this.dataServiceConnection.unregister();
            this.mContext.unbindService(this.dataServiceConnection);
            this.dataServiceConnection = null;
        }

        if (this.analyticsThread != null) {
            // quit stops the looper, and clear then removes any messages of the four codes still
            // queued on the handler.
            this.analyticsThread.quit();
            this.analyticsThread.clear();
            this.analyticsThread = null;
        }

        if (this.application != null) {
            this.application.unregisterActivityLifecycleCallbacks(this.lifecycleObserver);
        }
    }

    public class LanguageReceiver extends BroadcastReceiver {
        private AnalyticsController controller;

        public LanguageReceiver() {
            controller = AnalyticsController.this;
        }

        /**
         * A locale change is handled as languageChange(null), which falls back to the device
         * locale.
         */
        public void onReceive(Context context, Intent intent) {
            Log.i(AnalyticsController.TAG, new StringBuilder().append("receive broadcast : ").append(intent.getAction()).toString());
            controller.languageChange(null);
        }
    }

    /**
     * Runs on the analytics thread. Code 0 sends a request, and codes 1 to 3 log a response, an
     * error and a text response posted from service callbacks.
     */
    private final class AnalyticsHandler extends Handler {

        private AnalyticsController controller;
        private DataServiceConnection connection;

        public AnalyticsHandler(Looper looper, DataServiceConnection connection) {
            super(looper);
            this.controller = AnalyticsController.this;
            this.connection = connection;
        }

        public final void handleMessage(Message msg) {
            Bundle data;
            Log.v(AnalyticsController.TAG, new StringBuilder().append("handleMessage() ").append(msg.what).toString());

            switch (msg.what) {
                case 0:
                    try {
                        // With no bound service, the request moves to the connection's list and is
                        // sent from onServiceConnected, whose flush holds the same lock. On
                        // RemoteException the request is logged and not retried.
                        synchronized (connection.pendingRequests) {
                            if (connection.dataApi != null) {
                                connection.dataApi.sendAnalyticsRequest(msg.getData().getParcelable("requestParcelable"), controller.clientId);
                            } else {
                                connection.addPendingRequest(msg.getData().getParcelable("requestParcelable"));
                            }
                        }
                    } catch (RemoteException ex) {
                        Log.e(AnalyticsController.TAG, ex.toString());
                    }
                    break;
                // A missing id or type is logged as an error, but the response is still logged;
                // only a null response is skipped.
                case 1: //#notifyResponse
                    data = msg.getData();
                    String requestID = data.getString("request_id");
                    String requestType = data.getString("request_type");
                    String response = data.getString("data_response");

                    if (response == null) {
                        Log.e(AnalyticsController.TAG, "The response string is null");
                    } else {
                        if (requestID == null || requestType == null) {
                            Log.e(AnalyticsController.TAG, new StringBuilder().append("requestId = ").append(requestID).append(", requestType = ").append(requestType).toString());
                        }
                        Log.i(AnalyticsController.TAG, new StringBuilder("request response: ").append(response).toString());
                    }
                    break;
                case 2: //#notifyError
                    String error = msg.getData().getString("error");
                    Log.e(AnalyticsController.TAG, "request error: " + error);
                    break;
                case 3: //#notifyTextResponse
                    String textResponse = msg.getData().getString("response");
                    Log.i(AnalyticsController.TAG, "print response: " + textResponse);
                    break;
            }
        }
    }

    /**
     * Owns the handler that serialises all requests and callback results onto one background
     * looper.
     */
    private final class AnalyticsThread extends HandlerThread {
        private AnalyticsController controller;
        /**
         * Written once on the looper thread, inside the lock, and read without the lock by the
         * notify methods called from service callbacks.
         */
        private volatile AnalyticsHandler handler = null;
        /**
         * Holds messages created before the handler exists; it also serves as the lock for handing
         * them off.
         */
        private List<Message> pendingMessages;
        private DataServiceConnection connection;

        public AnalyticsThread(DataServiceConnection connection) {
            super(new StringBuilder().append(TAG).append(".HandlerThread").toString(), Process.THREAD_PRIORITY_BACKGROUND);
            controller = AnalyticsController.this;
            this.connection = connection;
            pendingMessages = new ArrayList<Message>();
        }

        protected final void onLooperPrepared() {
            super.onLooperPrepared();
            Log.v(AnalyticsController.TAG, new StringBuilder().append("mIfeDataServiceConnection == null ? ").append(connection == null).toString());

            // Messages queued before the looper was ready are sent in arrival order, so events
            // keep their order; the lock keeps one from being queued after this drain.
            synchronized (pendingMessages) {
                handler = controller.new AnalyticsHandler(getLooper(), connection);
                while (!pendingMessages.isEmpty()) {
                    handler.sendMessage(pendingMessages.remove(0));
                }
            }
        }

        protected final void clear() {
            if (handler != null) {
                handler.removeMessages(0);
                handler.removeMessages(1);
                handler.removeMessages(2);
                handler.removeMessages(3);
            }
        }

        public final void queueLanguageChange(AnalyticsType type, String param1, String param2) {
            Log.v(AnalyticsController.TAG, new StringBuilder().append("sendAnalyticsRequestToHandler(): param1 = ").append(param1).append(", param2 = ").append(param2).toString());
            Bundle data = new Bundle();
            // The timestamp is whole seconds: 12,345,678 ms becomes 12,345. The previous and new
            // languages fill the two string slots.
            AnalyticsFilterParcelable filterParcelable = new AnalyticsFilterParcelable(type.getAnalyticsType(), (int) (System.currentTimeMillis() / 1000), param1, param2);
            data.putParcelable("requestParcelable", new AnalyticsRequestParcelable(RequestType.REQUEST_ANALYTICS, filterParcelable));

            Message message = new Message();
            message.what = 0;
            message.setData(data);
            synchronized (pendingMessages) {
                if (handler != null) {
                    handler.sendMessage(message);
                } else {
                    pendingMessages.add(message);
                }
            }
        }

        public final void queueScreenChange(
            AnalyticsType type,
            String currentScreen,
            String newScreen,
            String param1,
            String param2,
            String param3)
        {
            Bundle data = new Bundle();
            // A screen-change filter carries both screen names plus the three extra parameters.
            AnalyticsFilterParcelable filterParcelable = new AnalyticsFilterParcelable(type.getAnalyticsType(), (int) (System.currentTimeMillis() / 1000), currentScreen, newScreen, param1, param2, param3);
            data.putParcelable("requestParcelable", new AnalyticsRequestParcelable(RequestType.REQUEST_ANALYTICS, filterParcelable));

            Message message = new Message();
            message.what = 0;
            message.setData(data);
            synchronized (pendingMessages) {
                if (handler != null) {
                    handler.sendMessage(message);
                } else {
                    pendingMessages.add(message);
                }
            }
        }

		final void queueApplicationState(AnalyticsType type, String applicationName, int applicationState) {
			Log.v(AnalyticsController.TAG, new StringBuilder().append("sendAnalyticsRequestToHandler(): param1 = ").append(applicationName).append(", state = ").append(applicationState).toString());
			Bundle data = new Bundle();
            // An app-state filter carries the name and the numeric state instead of strings.
            AnalyticsFilterParcelable filterParcelable = new AnalyticsFilterParcelable(type.getAnalyticsType(), (int) (System.currentTimeMillis() / 1000), applicationName, applicationState);
			data.putParcelable("requestParcelable", new AnalyticsRequestParcelable(RequestType.REQUEST_ANALYTICS, filterParcelable));
			Message message = new Message();
            message.what = 0;
            message.setData(data);
            synchronized (pendingMessages) {
                if (handler != null) {
                    handler.sendMessage(message);
                } else {
                    pendingMessages.add(message);
                }
            }
		}

        /**
         * Before the looper is ready there is no handler, and the result is dropped rather than
         * queued. The bundle is posted whole; case 1 reads its request_id, request_type and
         * data_response keys.
         */
        public final void notifyResponse(Bundle bundle) {
            if (handler == null) {
                return;
            }

            Log.v(AnalyticsController.TAG, "notifyResponse()");
            Message message = handler.obtainMessage(1);
            message.setData(bundle);
            handler.sendMessage(message);
        }

        public final void notifyError(int errorCode) {
            if (handler == null) {
                return;
            }

            // The numeric code is turned into a DataError for the log and for the message's
            // "error" string.
            Log.e(AnalyticsController.TAG, new StringBuilder().append("notifyError(): ").append(DataError.getDataErrorById(errorCode)).toString());
            Message message = handler.obtainMessage(2);
            Bundle data = new Bundle();
            data.putString("error", DataError.getDataErrorById(errorCode).toString());
            message.setData(data);
            handler.sendMessage(message);
        }

        // Handle text response
        public final void notifyTextResponse(String response) {
            if (handler == null) {
                return;
            }

            Message message = handler.obtainMessage(3);
            Bundle data = new Bundle();
            data.putString("response", response);
            message.setData(data);
            handler.sendMessage(message);

        }
    }

    /* ServiceConnection */
    private class DataServiceConnection implements  ServiceConnection {
        private final String TAG = DataServiceConnection.class.getSimpleName();
        private IDataApi dataApi = null;
        /**
         * Requests that reached the handler while unbound wait here. The list also serves as the
         * lock shared with handler case 0, so no request is added after a flush has drained it.
         */
        private List<AnalyticsRequestParcelable> pendingRequests = new ArrayList<AnalyticsRequestParcelable>();
        /**
         * These run on a binder thread; each forwards to the handler thread, where the results are
         * logged. After cleanup there is no thread, and they are dropped.
         */
        private IAnalyticsCallback.Stub callback = new IAnalyticsCallback.Stub() {
            public void onAnalyticsSuccess(Bundle bundle) throws RemoteException {
                AnalyticsThread thread = analyticsThread;
                if (thread != null) thread.notifyResponse(bundle);
            }

            public void onAnalyticsError(int errorCode, String errorMsg) throws RemoteException {
                AnalyticsThread thread = analyticsThread;
                if (thread != null) thread.notifyError(errorCode);
            }

            // Get text response
            public void onResponseReceived(String response) throws RemoteException {
                AnalyticsThread thread = analyticsThread;
                if (thread != null) thread.notifyTextResponse(response);
            }
        };

        /**
         * Registers the callback first, then sends parked requests in arrival order. A
         * RemoteException ends the flush early, leaving the unsent requests in the list.
         */
        public void onServiceConnected(ComponentName className, IBinder binder) {
            Log.v(TAG, new StringBuilder().append("onServiceConnected: ").append(className).toString());
            if (binder != null) {
                dataApi = IDataApi.Stub.asInterface(binder);
            }
            if (dataApi != null) {
                Log.v(TAG, "Bind service succeed!");
                try {
                    dataApi.registerAnalytics(callback, clientId);
                    synchronized (pendingRequests) {
                        while (!pendingRequests.isEmpty()) {
                            dataApi.sendAnalyticsRequest(pendingRequests.remove(0), clientId);
                        }
                    }
                } catch (RemoteException ex) {
                    Log.e(TAG, ex.toString());
                }
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            Log.v(TAG, new StringBuilder().append("onServiceDisconnected: ").append(className).toString());
            // After a disconnect, new requests park in the pending list again until the next
            // onServiceConnected.
            dataApi = null;
        }

        /**
         * The service is only called when it is bound; otherwise there is nothing to unregister.
         */
        public final void unregister() {
            Log.v(TAG, "unregister()");

            if (dataApi != null) {
                try {
                    dataApi.unregisterAnalytics(clientId);
                } catch (RemoteException ex) {
                    Log.e(TAG, ex.toString());
                }
            }
        }

        /**
         * Callers hold the pendingRequests lock, as handler case 0 does, so adds cannot interleave
         * with a flush.
         */
        public final void addPendingRequest(AnalyticsRequestParcelable request) {
            pendingRequests.add(request);
        }
    }
}
