/*
 * Two bound services feed one instance. The data service answers sendFlightDataRequest through
 * dataCallback. The IFE service's eventCallback only signals that newer data exists. Every answer
 * is posted to a main-looper Handler, so initCallback, listener and the data fields change on the
 * main thread only. The same clientId goes into both registrations and every request. The caller
 * never gets the instance from initService; it is handed over through onInitServiceComplete once
 * the first answer is parsed.
 */
package aero.panasonic.inflight.services.flightdata;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IFlightDataEventCallback;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The aircraft's flight data: the flight, where it is and when it arrives. initService binds the
 * IFE data service and completes once the first flight data has arrived (it fails if none can be
 * had); while a listener is subscribed, each flight data event of the IFE service fetches the
 * data again and then tells the listener. Results are delivered on the main thread.
 */
public class FlightDataV1 {
    private static final String TAG = FlightDataV1.class.getSimpleName();

    /**
     * Told when a subscribed flight data item changes.
     */
    public interface Listener {
        void onFlightDataChanged();
    }

    /**
     * Strings start empty and ints start at 0, so the getters return those values until the first
     * successful update.
     */
    private String flightState = "";
    private String originIata = "";
    private String destinationIata = "";
    private String flightNumber = "";
    private String timeAtTakeOff = "";
    private String originIcao = "";
    private String destinationIcao = "";
    private String estimatedArrivalTime = "";
    private String tailNumber = "";
    private int distanceToOrigin;
    private int distanceToDestination;
    private int timeToDestination;
    private int altitude;
    /**
     * Set by subscribe and cleared by unsubscribe. While it is non-null, each update event
     * triggers a new fetch.
     */
    private Listener listener;

    /**
     * Binder callbacks arrive on binder threads. Posting their work here keeps the state changes
     * in order on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Taken once at construction. It is passed to registerFlightData,
     * registerFlightDataUpdateEvent and each sendFlightDataRequest.
     */
    private final int clientId = hashCode();
    private final String serviceName;
    /** Told of the first answer, then dropped. */
    private IInFlightCallback initCallback;
    /**
     * Null until the data service connects and again after it disconnects. request reads it once
     * and does nothing while it is null.
     */
    private IDataApi dataApi;

    private final IFlightDataCallback.Stub dataCallback = new IFlightDataCallback.Stub() {
        @Override
        public void onFlightDataSuccess(String requestId, final Bundle response) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null response makes getString throw NullPointerException, so it is
                        // caught together with JSONException.
                        update(new JSONObject(response.getString("data_response")));
                    } catch (JSONException | NullPointerException e) {
                        // Returns without telling the listener. failed only reports when init is
                        // still pending.
                        failed("bad flight data: " + e);
                        return;
                    }
                    // The first good answer completes init instead of notifying the listener. A
                    // listener subscribed before that is not told of the first data.
                    if (initCallback != null) {
                        IInFlightCallback callback = initCallback;
                        // Cleared before the call so completion is delivered once. A later failed
                        // then finds nothing to report.
                        initCallback = null;
                        callback.onInitServiceComplete(FlightDataV1.this, serviceName);
                    } else if (listener != null) {
                        listener.onFlightDataChanged();
                    }
                }
            });
        }

        @Override
        public void onFlightDataError(String requestId, final Bundle error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Bundle.getInt gives 0 when the key is missing, so the log then shows error
                    // 0.
                    failed("flight data error " + error.getInt("KEY_ERROR_CODE"));
                }
            });
        }
    };

    /**
     * Runs on a binder thread without posting to the handler. It only starts a fetch, and the new
     * data arrives through dataCallback.
     */
    private final IFlightDataEventCallback.Stub eventCallback = new IFlightDataEventCallback.Stub() {
        @Override
        public void onFlightDataUpdated() {
            if (listener != null) {
                request();
            }
        }
    };

    /**
     * The first bind registers dataCallback and asks for the first data. If bindToIfeDataService
     * returns false, init fails at once. The second bind only registers for update events, and its
     * result is not checked.
     */
    private FlightDataV1(Context context, IInFlightCallback callback, String serviceName) {
        this.initCallback = callback;
        this.serviceName = serviceName;
        ServiceUtil serviceUtil = new ServiceUtil(context);
        if (!serviceUtil.bindToIfeDataService("flightdata", new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                dataApi = IDataApi.Stub.asInterface(service);
                try {
                    dataApi.registerFlightData(dataCallback, clientId);
                } catch (RemoteException e) {
                    Log.exception(e);
                }
                // Sent even when registration threw; the exception is only logged.
                request();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                dataApi = null;
            }
        })) {
            failed("bind error");
        }
        serviceUtil.bindToIfeService(new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    IIfeServiceApi.Stub.asInterface(service).registerFlightDataUpdateEvent(clientId, eventCallback);
                } catch (RemoteException e) {
                    Log.exception(e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Binds with the application context rather than the caller's context. Uses the given InFlight
     * for the compatibility check, or a new one when it is null. An instance is built only if the
     * check passes.
     */
    public static void initService(Context context, IInFlightCallback callback, InFlight inFlight) {
        String serviceName = InFlightServices.FLIGHT_DATA_V1_SERVICE.getServiceName();
        InFlight compatibility = inFlight != null ? inFlight : new InFlight();
        if (compatibility.checkCompatibility(context, serviceName, "03.97.00.1", callback)) {
            new FlightDataV1(context.getApplicationContext(), callback, serviceName);
        }
    }

    /**
     * Copies dataApi into a local so a disconnect between the null check and the call cannot null
     * it in between. With no connection nothing is sent and nothing is reported.
     */
    private void request() {
        IDataApi api = dataApi;
        if (api != null) {
            try {
                api.sendFlightDataRequest(clientId);
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }
    }

    /** Before the first answer the init fails; later a failed refresh keeps the data as it was. */
    private void failed(String why) {
        Log.e(TAG, why);
        if (initCallback != null) {
            IInFlightCallback callback = initCallback;
            initCallback = null;
            callback.onInitServiceFailed(serviceName, InFlight.Error.ERROR_SERVICE_UNAVAILABLE);
        }
    }

    /**
     * flight_state is read with getString and read first, so if it is missing the JSONException
     * leaves every field as it was. The other keys default to an empty string or 0. For example,
     * {"flight_state":"A","altitude":100} gives altitude 100, flightNumber "" and distanceToOrigin
     * 0.
     */
    private void update(JSONObject data) throws JSONException {
        flightState = data.getString("flight_state");
        originIata = data.optString("origin_iata");
        destinationIata = data.optString("destination_iata");
        flightNumber = data.optString("flight_number");
        timeAtTakeOff = data.optString("time_at_takeoff");
        originIcao = data.optString("origin_icao");
        destinationIcao = data.optString("destination_icao");
        estimatedArrivalTime = data.optString("estimated_arrival_time");
        tailNumber = data.optString("tail_number");
        distanceToOrigin = data.optInt("distance_to_origin");
        distanceToDestination = data.optInt("distance_to_destination");
        timeToDestination = data.optInt("time_to_destination");
        altitude = data.optInt("altitude");
    }

    /**
     * One listener serves all items; a second call replaces the first listener.
     */
    public void subscribe(ArrayList<FlightDataV1Info> items, Listener listener) {
        this.listener = listener;
    }

    /**
     * After this, update events no longer start fetches.
     */
    public void unsubscribe(ArrayList<FlightDataV1Info> items) {
        listener = null;
    }

    public String getFlightState() {
        return flightState;
    }

    public String getOriginIata() {
        return originIata;
    }

    public String getDestinationIata() {
        return destinationIata;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public String getTimeAtTakeOff() {
        return timeAtTakeOff;
    }

    public String getOriginIcao() {
        return originIcao;
    }

    public String getDestinationIcao() {
        return destinationIcao;
    }

    public String getEstimatedArrivalTime() {
        return estimatedArrivalTime;
    }

    public String getTailNumber() {
        return tailNumber;
    }

    public int getDistanceToOrigin() {
        return distanceToOrigin;
    }

    public int getDistanceToDestination() {
        return distanceToDestination;
    }

    public int getTimeToDestination() {
        return timeToDestination;
    }

    public int getAltitude() {
        return altitude;
    }
}
