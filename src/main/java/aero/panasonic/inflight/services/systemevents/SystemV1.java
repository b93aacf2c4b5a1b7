/*
 * Relays the aircraft's system events from the IFE service to the app while at least one event is
 * subscribed. The first subscribe binds the IFE service, and once it connects, this client
 * registers eventCallback under clientId; later subscribe calls register again. The callback turns
 * each matching event into a local broadcast and passes connection resets to the handler. When
 * unSubscribe empties the list, the client unregisters, unbinds and drops the binder, so the next
 * subscribe binds afresh.
 */
package aero.panasonic.inflight.services.systemevents;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightIntentActions;
import aero.panasonic.inflight.services.InFlightIntentExtras;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemV1EventCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The aircraft's system events (such as PA announcements), broadcast locally to the app while
 * subscribed: action InFlightIntentActions.ACTION_SYSTEM_EVENT with the event's name under
 * EVENT_NAME and a Bundle under EVENT_DATA holding its STATE. A reset of the IFE connection is
 * sent to the connection-reset handler, if one is set, as a message with what
 * CONNECTION_RESET_WHAT.
 */
public class SystemV1 {
    private static final String TAG = SystemV1.class.getSimpleName();

    public static final int CONNECTION_RESET_WHAT = 14;

    private final Context context;
    private final String name;
    /**
     * Taken from this object's hashCode, so it stays the same for the object's life and is the key
     * used both to register and to unregister.
     */
    private final int clientId;
    /**
     * Copy-on-write, so the binder thread looping over it in onSystemEvent works on a snapshot and
     * is not disturbed by subscribe or unSubscribe running at the same time.
     */
    private final List<SystemV1Events> subscribed = new CopyOnWriteArrayList<>();
    private boolean bound;
    private IIfeServiceApi ifeServiceApi;
    private Handler connectionResetHandler;

    private final ISystemV1EventCallback.Stub eventCallback = new ISystemV1EventCallback.Stub() {
        @Override
        public void onSystemEvent(String eventName, int state) {
            // An event can be in the list more than once because addAll keeps duplicates; each
            // matching entry sends its own broadcast, and removeAll later drops every copy.
            for (SystemV1Events event : subscribed) {
                if (SystemV1Events.getSystemV1EventName(event).equals(eventName)) {
                    Bundle eventData = new Bundle();
                    eventData.putInt(InFlightIntentExtras.STATE.getKeyName(), state);
                    Intent intent = new Intent(InFlightIntentActions.ACTION_SYSTEM_EVENT.getIntentAction())
                            .putExtra(InFlightIntentExtras.EVENT_NAME.getKeyName(), eventName)
                            .putExtra(InFlightIntentExtras.EVENT_DATA.getKeyName(), eventData);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }

        @Override
        public void onConnectionReset() {
            // Read once into a local, so a setConnectionResetHandler call from another thread
            // between the null check and the send cannot make it send on null.
            Handler handler = connectionResetHandler;
            if (handler != null) {
                handler.sendEmptyMessage(CONNECTION_RESET_WHAT);
            }
        }
    };

    private final ServiceConnection ifeServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is kept only while bound is true, so a connection that arrives after
            // unSubscribe has cleared bound registers nothing.
            ifeServiceApi = bound ? IIfeServiceApi.Stub.asInterface(service) : null;
            if (ifeServiceApi != null) {
                updateRegistration();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // bound stays true, so when the system reconnects the service, onServiceConnected runs
            // again and registers anew.
            ifeServiceApi = null;
        }
    };

    private SystemV1(Context context, String name) {
        this.context = context;
        this.name = name;
        clientId = hashCode();
    }

    public static void initService(Context context, String name, IInFlightCallback callback, InFlight inFlight) {
        String serviceName = InFlightServices.SYSTEM_V1_SERVICE.getServiceName();
        InFlight compatibility = inFlight != null ? inFlight : new InFlight();
        // An instance is created only when checkCompatibility returns true and there is a callback
        // to receive it; it holds the application context, not the caller's.
        if (compatibility.checkCompatibility(context, serviceName, "03.97.00.1", callback) && callback != null) {
            callback.onInitServiceComplete(new SystemV1(context.getApplicationContext(), name), serviceName);
        }
    }

    /**
     * Broadcasts the events from now on; the IFE service is bound at the first subscription.
     */
    public void subscribe(List<SystemV1Events> events) {
        subscribed.addAll(events);
        // bound is the result of bindToIfeService, so a failed bind is tried again on the next
        // subscribe. While bound but not yet connected, nothing is sent here, because
        // onServiceConnected registers the whole list when it arrives.
        if (!bound) {
            bound = new ServiceUtil(context).bindToIfeService(ifeServiceConnection, Context.BIND_AUTO_CREATE);
        } else if (ifeServiceApi != null) {
            updateRegistration();
        }
    }

    /**
     * Once nothing is subscribed, the IFE service stops sending this service events and resets,
     * and the service is unbound.
     */
    public void unSubscribe(List<SystemV1Events> events) {
        subscribed.removeAll(events);
        if (subscribed.isEmpty() && bound) {
            if (ifeServiceApi != null) {
                // The list is empty at this point, so updateRegistration takes its unregister
                // branch, and it must run before unbindService while the binder is still usable.
                updateRegistration();
            }
            context.unbindService(ifeServiceConnection);
            bound = false;
            ifeServiceApi = null;
        }
    }

    /** The handler that hears of resets of the IFE connection. */
    public void setConnectionResetHandler(Handler handler) {
        connectionResetHandler = handler;
    }

    private void updateRegistration() {
        try {
            // Both remote calls pass only clientId and the callback, never the event names, so
            // filtering by name happens in onSystemEvent.
            if (subscribed.isEmpty()) {
                ifeServiceApi.unregisterSystemEvent(clientId);
            } else {
                ifeServiceApi.registerSystemEvent(clientId, eventCallback);
            }
        } catch (RemoteException e) {
            // A failed remote call is only logged; subscribed, bound and the binder stay as they
            // were.
            Log.e(TAG, name + ": system event registration error");
        }
    }
}
