/*
 * Follows the air server's event feed on one background thread and fans each event out to client
 * callbacks kept in per-kind maps keyed by client id. Every register or subscribe call records its
 * callback and then calls followFeed, which starts the thread only once. The thread keeps the id
 * of the last event it has seen and asks for the events after it. deliver offers each event to
 * every map in turn and drops a client whose callback throws RemoteException.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.ifeservice.aidl.IEPGUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IExConnectEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ILiveTextNewsUpdateCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatPairingEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemV1EventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.ISystemEventCallback;
import aero.panasonic.inflight.services.ifeservice.internal.ExConnectEvent;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.volley.toolbox.StringRequest;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The IFE event service. Once a client registers, it follows the aircraft's event feed on the air
 * server (GET /events answers the last event's id, then /events?after=id the events after it,
 * waiting a while for one) and delivers each event to the registered callbacks: "exconnect"
 * events with their event name and param1, "connection_reset", "extv_update" (the program
 * guide's data changed), "flightdata" (the flight data changed), "weather" (the weather
 * changed, told as a live-text-news update), "seat" events (the paired seat's state) as their
 * JSON and "system" events with their event name and state; media players that subscribe to
 * system events get each "system" event (pa, decompression, local_network_availability) with its
 * state as an EventDetail. When the feed can't be reached it tries again a second later.
 */
public class IfeService extends Service {
    private static final String TAG = IfeService.class.getSimpleName();

    /**
     * Registering again under the same client id replaces the earlier callback. ConcurrentHashMap
     * lets binder threads change these maps while the feed thread iterates over them.
     */
    private final Map<Integer, IExConnectEventCallback> exConnectCallbacks = new ConcurrentHashMap<Integer, IExConnectEventCallback>();
    private final Map<Integer, IEPGUpdateCallback> epgCallbacks = new ConcurrentHashMap<Integer, IEPGUpdateCallback>();
    private final Map<Integer, IFlightDataEventCallback> flightDataCallbacks = new ConcurrentHashMap<Integer, IFlightDataEventCallback>();
    private final Map<Integer, ILiveTextNewsUpdateCallback> liveTextNewsCallbacks = new ConcurrentHashMap<Integer, ILiveTextNewsUpdateCallback>();
    private final Map<Integer, ISeatPairingEventCallback> seatCallbacks = new ConcurrentHashMap<Integer, ISeatPairingEventCallback>();
    private final Map<Integer, ISystemV1EventCallback> systemCallbacks = new ConcurrentHashMap<Integer, ISystemV1EventCallback>();
    private final Map<Integer, ISystemEventCallback> systemEventCallbacks = new ConcurrentHashMap<Integer, ISystemEventCallback>();
    /**
     * Set once under followFeed's lock and never cleared, so a second feed thread is never
     * started.
     */
    private Thread feedThread;
    /**
     * volatile because onDestroy writes it on one thread while the feed loop reads it on another.
     */
    private volatile boolean running = true;

    private final IIfeServiceApi.Stub binder = new IIfeServiceApi.Stub() {
        @Override
        public void registerExConnectUpdateEvent(int clientId, IExConnectEventCallback callback) {
            exConnectCallbacks.put(clientId, callback);
            // Only the first registration starts the feed; later calls return at once from
            // followFeed.
            followFeed();
        }

        @Override
        public void registerEPGUpdateEvent(int clientId, IEPGUpdateCallback callback) {
            epgCallbacks.put(clientId, callback);
            followFeed();
        }

        @Override
        public void registerFlightDataUpdateEvent(int clientId, IFlightDataEventCallback callback) {
            flightDataCallbacks.put(clientId, callback);
            followFeed();
        }

        @Override
        public void registerSeatPairingEvent(int clientId, ISeatPairingEventCallback callback) {
            seatCallbacks.put(clientId, callback);
            followFeed();
        }

        @Override
        public void subscribeLiveTextNewsUpdateEvent(int clientId, ILiveTextNewsUpdateCallback callback) {
            liveTextNewsCallbacks.put(clientId, callback);
            followFeed();
        }

        @Override
        public void registerSystemEvent(int clientId, ISystemV1EventCallback callback) {
            systemCallbacks.put(clientId, callback);
            followFeed();
        }

        @Override
        public void unregisterSystemEvent(int clientId) {
            // Only removes the callback; the feed thread keeps running.
            systemCallbacks.remove(clientId);
        }

        @Override
        public void subscribeSystemEvents(int clientId, ISystemEventCallback callback) throws RemoteException {
            systemEventCallbacks.put(clientId, callback);
            followFeed();
            // Acknowledged only after the callback is stored and the feed is started. A
            // RemoteException from this call reaches the caller, but the callback stays in the
            // map.
            callback.onSubscribeDone();
        }

        @Override
        public void unsubscribeSystemEvents(int clientId) throws RemoteException {
            // remove returns null for an id that is not subscribed, so no acknowledgement is sent
            // for it.
            ISystemEventCallback callback = systemEventCallbacks.remove(clientId);
            if (callback != null) {
                callback.onUnsubscribeDone();
            }
        }

        /** A player tells whether it streams (its active state), for the aircraft's bandwidth. */
        @Override
        public void updatePlayerBWStatus(int status) {
            // The status is only logged; nothing else reads it.
            Log.d(TAG, "player bandwidth status " + status);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // The feed loop sees this only when it next checks its condition, so a request already
        // under way still completes.
        running = false;
        super.onDestroy();
    }

    /**
     * synchronized so that registrations arriving together on different binder threads cannot each
     * start a thread.
     */
    private synchronized void followFeed() {
        if (feedThread != null) {
            return;
        }
        feedThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // -1 means no event id is known yet, so the first request is plain /events.
                long after = -1;
                while (running) {
                    // A one-slot array lets the anonymous listener hand its parsed answer back to
                    // this loop.
                    final JSONObject[] answer = new JSONObject[1];
                    HttpAuthConnection.getInstance().perform(new StringRequest("GET",
                            "https://" + HostNameManager.getAirServerHostName() + (after < 0 ? "/events" : "/events?after=" + after),
                            Collections.<String, String>emptyMap(), null, new StringRequest.Listener() {
                        @Override
                        public void onResponse(int statusCode, String body) {
                            try {
                                answer[0] = new JSONObject(body);
                            } catch (JSONException e) {
                                Log.e(TAG, "feed: " + body);
                            }
                        }

                        @Override
                        public void onError(int errorId) {
                        }
                    }));
                    // answer[0] is read right after perform returns. An error, a body that is not
                    // JSON, or a response not yet handed over all leave it null.
                    if (answer[0] == null) {
                        try {
                            // Waits one second, then retries with the same after value.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt ends the thread for good. feedThread stays set, so
                            // followFeed does not restart it.
                            return;
                        }
                        continue;
                    }
                    // Keeps the previous id when "last" is absent. For example, with after = -1
                    // and an answer {"last":42,...}, the next request is /events?after=42.
                    after = answer[0].optLong("last", after);
                    deliver(answer[0].optJSONArray("events"));
                }
            }
        }, TAG + ".feed");
        // A daemon thread does not keep the process's VM alive.
        feedThread.setDaemon(true);
        feedThread.start();
    }

    private void deliver(JSONArray events) {
        // A missing "events" array makes this loop run zero times.
        for (int i = 0; events != null && i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            for (Map.Entry<Integer, IEPGUpdateCallback> entry : epgCallbacks.entrySet()) {
                try {
                    if ("extv_update".equals(event.optString("kind"))) {
                        entry.getValue().onEPGDataUpdate();
                    }
                } catch (RemoteException e) {
                    // Removing during iteration is allowed on a ConcurrentHashMap; the dropped
                    // client hears no later events.
                    epgCallbacks.remove(entry.getKey());
                }
            }
            for (Map.Entry<Integer, IExConnectEventCallback> entry : exConnectCallbacks.entrySet()) {
                try {
                    if ("connection_reset".equals(event.optString("kind"))) {
                        entry.getValue().onConnectionReset();
                    } else if ("exconnect".equals(event.optString("kind"))) {
                        JSONObject data = new JSONObject().put("param1", event.optString("param1"));
                        // The "event" string must be an ExConnectEvent name. For example,
                        // "TOTAL_COVERAGE_REMAINING" is sent as id 2 with data {"param1":"..."}.
                        entry.getValue().onExConnectEventUpdate(ExConnectEvent.valueOf(event.optString("event")).getId(), data.toString());
                    }
                } catch (RemoteException | JSONException | IllegalArgumentException e) {
                    Log.e(TAG, "event " + event + ": " + e);
                    // An unknown event name or a JSON error is only logged and the client is kept;
                    // only a RemoteException removes it.
                    if (e instanceof RemoteException) {
                        exConnectCallbacks.remove(entry.getKey());
                    }
                }
            }
            for (Map.Entry<Integer, IFlightDataEventCallback> entry : flightDataCallbacks.entrySet()) {
                try {
                    if ("flightdata".equals(event.optString("kind"))) {
                        entry.getValue().onFlightDataUpdated();
                    }
                } catch (RemoteException e) {
                    flightDataCallbacks.remove(entry.getKey());
                }
            }
            for (Map.Entry<Integer, ILiveTextNewsUpdateCallback> entry : liveTextNewsCallbacks.entrySet()) {
                try {
                    if ("weather".equals(event.optString("kind"))) {
                        // Weather changes reach live-text-news clients under the fixed topic
                        // "weather".
                        entry.getValue().onLiveTextNewsUpdated("weather");
                    }
                } catch (RemoteException e) {
                    liveTextNewsCallbacks.remove(entry.getKey());
                }
            }
            for (Map.Entry<Integer, ISeatPairingEventCallback> entry : seatCallbacks.entrySet()) {
                try {
                    if ("seat".equals(event.optString("kind"))) {
                        // Seat clients get the whole event object as JSON text.
                        entry.getValue().onSeatEvent(event.toString());
                    }
                } catch (RemoteException e) {
                    seatCallbacks.remove(entry.getKey());
                }
            }
            for (Map.Entry<Integer, ISystemV1EventCallback> entry : systemCallbacks.entrySet()) {
                try {
                    if ("connection_reset".equals(event.optString("kind"))) {
                        entry.getValue().onConnectionReset();
                    } else if ("system".equals(event.optString("kind"))) {
                        // optInt gives 0 when "state" is missing or not a number.
                        entry.getValue().onSystemEvent(event.optString("event"), event.optInt("state"));
                    }
                } catch (RemoteException e) {
                    systemCallbacks.remove(entry.getKey());
                }
            }
            // Mapped once per event, outside the loop. When the mapping yields null, no
            // system-event subscriber hears this event.
            SystemV1Events systemEvent = "system".equals(event.optString("kind")) ? SystemV1Events.getSystemV1Event(event.optString("event")) : null;
            for (Map.Entry<Integer, ISystemEventCallback> entry : systemEventCallbacks.entrySet()) {
                try {
                    if (systemEvent != null) {
                        entry.getValue().onSystemEvent(Collections.singletonList(EventDetail.create(systemEvent, event.optInt("state"))));
                    }
                } catch (RemoteException | RuntimeException e) {
                    Log.e(TAG, "event " + event + ": " + e);
                    if (e instanceof RemoteException) {
                        systemEventCallbacks.remove(entry.getKey());
                    }
                }
            }
        }
    }
}
