/*
 * Connects the seat-pairing API to two bound services. Requests go out through IDataApi, and each
 * answer comes back through the registered callback, keyed by the id the data service returned.
 * Seat events come through the IFE service's event callback. Binder callbacks parse the JSON on
 * the binder thread and post only the listener calls. The data API, the queue and the pending map
 * are touched by both callers and binder threads, so the object's lock guards them.
 */
package aero.panasonic.inflight.services.seatpairing;

import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISeatPairingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.ifeservice.aidl.ISeatPairingEventCallback;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the seat's requests through the IFE data service and follows the seat's events from the
 * IFE service. Requests made before the data service binds wait and go out once it does. Every
 * answer and event reaches its listener on the main thread. This device counts as paired from its
 * own successful pairing until the seat or the device ends it.
 */
class SeatPairingController {
    static final String TAG = SeatPairingController.class.getSimpleName();

    interface ResponseListener {
        void onResponse(JSONObject response);

        void onError(SeatPairingV1.Error error);
    }

    private static final class QueuedRequest {
        final SeatPairingRequestParcelable request;
        final ResponseListener listener;

        QueuedRequest(SeatPairingRequestParcelable request, ResponseListener listener) {
            this.request = request;
            this.listener = listener;
        }
    }

    /**
     * Taken from this object's hashCode; both services register this controller's callbacks under
     * it.
     */
    private final int clientId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds, in order, the requests made while dataApi is null; they are drained once on connect.
     */
    private final List<QueuedRequest> queuedRequests = new ArrayList<>();
    /**
     * Maps the id the data service returned to the listener of each request in flight; requests
     * sent without a listener are never stored.
     */
    private final Map<String, ResponseListener> pendingRequests = new HashMap<>();
    private IDataApi dataApi;
    private SeatPairingV1.PairStatus pairStatus = SeatPairingV1.PairStatus.NOT_PAIRED;
    private SeatPairingV1.SeatEventListener eventListener;

    private final ISeatPairingCallback.Stub seatPairingCallback = new ISeatPairingCallback.Stub() {
        @Override
        public void onSeatPairingSuccess(String requestId, Bundle response) {
            // The listener is removed before parsing, so each request is answered at most once and
            // an unknown id gives null.
            final ResponseListener listener = takeListener(requestId);
            final JSONObject json;
            try {
                json = new JSONObject(response.getString("data_response"));
            } catch (JSONException e) {
                // An answer whose data is not a JSON object counts as ERROR_UNKNOWN rather than as
                // a connection failure.
                answerError(listener, SeatPairingV1.Error.ERROR_UNKNOWN);
                return;
            }
            // The seat's refusals come as an object with the error's name.
            if (json.has("error")) {
                answerError(listener, SeatPairingV1.Error.fromSeatError(json.optString("error")));
                return;
            }
            if (listener != null) {
                mainHandler.post(() -> listener.onResponse(json));
            }
        }

        @Override
        public void onSeatPairingError(String requestId, int errorId) {
            // The data service's error id is not passed on; every transport error reads as
            // ERROR_CONNECTION.
            answerError(takeListener(requestId), SeatPairingV1.Error.ERROR_CONNECTION);
        }
    };

    private final ISeatPairingEventCallback.Stub seatEventCallback = new ISeatPairingEventCallback.Stub() {
        @Override
        public void onSeatEvent(String eventData) {
            try {
                final JSONObject event = new JSONObject(eventData);
                // Only well-formed events are posted; malformed ones are logged and dropped on the
                // binder thread.
                mainHandler.post(() -> onSeatEventReceived(event));
            } catch (JSONException e) {
                Log.e(TAG, "seat event: " + eventData);
            }
        }
    };

    private final ServiceConnection dataServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            List<QueuedRequest> queued;
            // Setting the API and taking the queue under one lock means a concurrent send either
            // lands in the queue before the drain or sees the API and sends at once.
            synchronized (SeatPairingController.this) {
                dataApi = IDataApi.Stub.asInterface(service);
                // asInterface gives null for a null binder; the queue is then kept for a later
                // connection.
                if (dataApi == null) {
                    return;
                }
                try {
                    dataApi.registerSeatPairing(seatPairingCallback, clientId);
                } catch (RemoteException e) {
                    Log.e(TAG, "registerSeatPairing error");
                }
                queued = new ArrayList<>(queuedRequests);
                queuedRequests.clear();
            }
            // Each send is made outside this block and takes the lock again itself. Queued
            // requests go out in the order they were queued.
            for (QueuedRequest request : queued) {
                send(request.request, request.listener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (SeatPairingController.this) {
                // Later sends queue again until the service reconnects, while listeners already
                // pending stay in the map.
                dataApi = null;
            }
        }
    };

    private final ServiceConnection ifeServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IIfeServiceApi ifeServiceApi = IIfeServiceApi.Stub.asInterface(service);
            try {
                if (ifeServiceApi != null) {
                    ifeServiceApi.registerSeatPairingEvent(clientId, seatEventCallback);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "registerSeatPairingEvent error");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    SeatPairingController(Context context) {
        clientId = hashCode();
        ServiceUtil serviceUtil = new ServiceUtil(context);
        serviceUtil.bindToIfeDataService("seatpairing", dataServiceConnection);
        serviceUtil.bindToIfeService(ifeServiceConnection, Context.BIND_AUTO_CREATE);
    }

    SeatPairingV1.PairStatus getPairStatus() {
        return pairStatus;
    }

    void setEventListener(SeatPairingV1.SeatEventListener listener) {
        eventListener = listener;
    }

    /**
     * Sends the request; the listener, if any, hears the seat's answer.
     */
    void send(String command, String value, ResponseListener listener) {
        send(new SeatPairingRequestParcelable(command, value), listener);
    }

    private synchronized void send(SeatPairingRequestParcelable request, ResponseListener listener) {
        if (dataApi == null) {
            queuedRequests.add(new QueuedRequest(request, listener));
            return;
        }
        try {
            String requestId = dataApi.sendSeatPairingRequest(request, clientId);
            if (listener != null) {
                pendingRequests.put(requestId, listener);
            }
        } catch (RemoteException e) {
            // A RemoteException reaches the listener as ERROR_CONNECTION, posted like every other
            // answer.
            answerError(listener, SeatPairingV1.Error.ERROR_CONNECTION);
        }
    }

    /** Taken under the lock that send holds until the request's id is kept. */
    private synchronized ResponseListener takeListener(String requestId) {
        return pendingRequests.remove(requestId);
    }

    /**
     * Logs every error, even when no listener waits, and posts the call so that listeners run only
     * on the main thread.
     */
    private void answerError(final ResponseListener listener, final SeatPairingV1.Error error) {
        Log.w(TAG, "seat request error " + error);
        if (listener != null) {
            mainHandler.post(() -> listener.onError(error));
        }
    }

    void setPairStatus(SeatPairingV1.PairStatus status) {
        // Only a real change is reported, so a repeated NOT_PAIRED event does not call
        // onPairStatusChanged again. The shown callers, pair's and unpair's answers and seat
        // events, all run on the main thread.
        if (status != pairStatus) {
            pairStatus = status;
            if (eventListener != null) {
                eventListener.onPairStatusChanged(status);
            }
        }
    }

    void notifySeatMediaPlayerInfo(JSONObject state) {
        // State is dropped while not paired or without a listener. When paired, as right after a
        // successful pair, the same JSON is read by SeatMediaPlayerInfo.fromJson.
        if (pairStatus == SeatPairingV1.PairStatus.PAIRED && eventListener != null) {
            eventListener.onSeatMediaPlayerInfoChanged(SeatMediaRemoteController.SeatMediaPlayerInfo.fromJson(state));
        }
    }

    /**
     * An event that the seat is not paired ends this device's pairing; the seat's state reaches
     * the listener only while this device is paired.
     */
    private void onSeatEventReceived(JSONObject event) {
        // A missing "paired" key reads as false, so such an event also unpairs this device.
        if (!event.optBoolean("paired")) {
            setPairStatus(SeatPairingV1.PairStatus.NOT_PAIRED);
        } else {
            notifySeatMediaPlayerInfo(event);
        }
    }
}
