package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISeatPairingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.volley.toolbox.StringRequest;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The binder of IfeDataService. Each send*Request turns its parcelable into a request to the air
 * server and returns the request's id; the answer reaches the callback registered under the
 * client id, with the server's JSON under "data_response", or the DataError id that says why
 * there is none.
 */
class DataApi extends IDataApi.Stub {
    private static final String TAG = DataApi.class.getSimpleName();

    private final Context mContext;
    private final AtomicInteger nextId = new AtomicInteger();
    private final Map<Integer, IAdvertisingCallback> advertisingCallbacks = new ConcurrentHashMap<Integer, IAdvertisingCallback>();
    private final Map<Integer, IAnalyticsCallback> analyticsCallbacks = new ConcurrentHashMap<Integer, IAnalyticsCallback>();
    private final Map<Integer, IExConnectCallback> exConnectCallbacks = new ConcurrentHashMap<Integer, IExConnectCallback>();
    private final Map<Integer, ISeatPairingCallback> seatPairingCallbacks = new ConcurrentHashMap<Integer, ISeatPairingCallback>();

    DataApi(Context context) {
        mContext = context;
    }

    private String submit(InFlightServices service, AirServerRequest request, JsonRequestListener listener, String id) {
        StringRequest stringRequest = request.setListener(listener).getRequest();
        stringRequest.setTag(id);
        RequestQueue.getInstance(mContext, service).submitRequest(stringRequest);
        return id;
    }

    private String newId(String prefix) {
        return prefix + "-" + nextId.getAndIncrement();
    }

    private static Bundle responseBundle(String id, RequestType type, JSONObject response) {
        Bundle bundle = new Bundle();
        bundle.putString("data_response", response.toString());
        bundle.putString("request_type", type.name());
        bundle.putString("request_id", id);
        return bundle;
    }

    @Override
    public void registerAdvertising(IAdvertisingCallback callback, int clientId) {
        advertisingCallbacks.put(clientId, callback);
    }

    @Override
    public void unregisterAdvertising(int clientId) {
        advertisingCallbacks.remove(clientId);
    }

    @Override
    public String sendAdvertisingRequest(final AdvertisingRequestParcelable request, final int clientId) {
        final String id = newId("AD");
        String kind = request.getRequestType() == RequestType.REQUEST_ADVERTISING_INTERSTITIAL ? "interstitial"
                : request.getRequestType() == RequestType.REQUEST_ADVERTISING_VIDEO ? "video" : "banner";
        String path = Uri.parse("/advertising/v1/" + kind).buildUpon()
                .appendQueryParameter("zone", request.getZonePath())
                .appendQueryParameter("lang", request.getLanguageCode())
                .appendQueryParameter("width", String.valueOf(request.getWidth()))
                .appendQueryParameter("height", String.valueOf(request.getHeight())).build().toString();
        return submit(InFlightServices.ADVERTISING_V1_SERVICE, new AirServerRequest("GET", path, null), new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle metadata, JSONObject response) {
                IAdvertisingCallback callback = advertisingCallbacks.get(clientId);
                try {
                    if (callback != null) {
                        callback.onAdvertisingSuccess(id, responseBundle(id, request.getRequestType(), response));
                    }
                } catch (RemoteException e) {
                    advertisingCallbacks.remove(clientId);
                }
            }

            @Override
            public void onError(int errorId) {
                IAdvertisingCallback callback = advertisingCallbacks.get(clientId);
                try {
                    if (callback != null) {
                        callback.onAdvertisingError(id, errorId, DataError.getDataErrorById(errorId).name());
                    }
                } catch (RemoteException e) {
                    advertisingCallbacks.remove(clientId);
                }
            }
        }, id);
    }

    @Override
    public void registerAnalytics(IAnalyticsCallback callback, int clientId) {
        analyticsCallbacks.put(clientId, callback);
    }

    @Override
    public void unregisterAnalytics(int clientId) {
        analyticsCallbacks.remove(clientId);
    }

    @Override
    public String sendAnalyticsRequest(final AnalyticsRequestParcelable request, final int clientId) {
        final String id = newId("AN");
        AnalyticsFilterParcelable filter = request.getFilter();
        JSONObject event = new JSONObject();
        try {
            event.put("type", filter.getAnalyticsType());
            event.put("timestamp", filter.getTimestamp());
            event.put("params", new JSONArray(Arrays.asList(filter.getParams())));
            if (filter.getState() != -1) {
                event.put("state", filter.getState());
            }
        } catch (JSONException e) {
            Log.exception(e);
        }
        return submit(InFlightServices.ANALYTICS_V1_SERVICE, new AirServerRequest("POST", "/analytics/v1/events", event.toString()), new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle metadata, JSONObject response) {
                IAnalyticsCallback callback = analyticsCallbacks.get(clientId);
                try {
                    if (callback != null) {
                        callback.onAnalyticsSuccess(responseBundle(id, request.getRequestType(), response));
                    }
                } catch (RemoteException e) {
                    analyticsCallbacks.remove(clientId);
                }
            }

            @Override
            public void onError(int errorId) {
                IAnalyticsCallback callback = analyticsCallbacks.get(clientId);
                try {
                    if (callback != null) {
                        callback.onAnalyticsError(errorId, DataError.getDataErrorById(errorId).name());
                    }
                } catch (RemoteException e) {
                    analyticsCallbacks.remove(clientId);
                }
            }
        }, id);
    }

    @Override
    public void registerExConnect(IExConnectCallback callback, int clientId) {
        exConnectCallbacks.put(clientId, callback);
    }

    /**
     * REQUEST_EXCONNECT_STATUS asks /exconnect/v1/status; the other types ask the path named after
     * them.
     */
    @Override
    public String sendExConnectRequest(final ExConnectRequestParcelable request, final int clientId) {
        final String id = newId("EX");
        JsonRequestListener listener = new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle metadata, JSONObject response) {
                IExConnectCallback callback = exConnectCallbacks.get(clientId);
                try {
                    if (callback != null) {
                        callback.onExConnectSuccess(id, responseBundle(id, request.getRequestType(), response));
                    }
                } catch (RemoteException e) {
                    exConnectCallbacks.remove(clientId);
                }
            }

            @Override
            public void onError(int errorId) {
                IExConnectCallback callback = exConnectCallbacks.get(clientId);
                Bundle error = new Bundle();
                error.putInt("KEY_ERROR_CODE", errorId);
                try {
                    if (callback != null) {
                        callback.onExConnectError(id, error);
                    }
                } catch (RemoteException e) {
                    exConnectCallbacks.remove(clientId);
                }
            }
        };
        String what = request.getRequestType() == RequestType.REQUEST_EXCONNECT_STATUS ? "status"
                : request.getRequestType().name().substring("REQUEST_EXCONNECT_".length()).toLowerCase(Locale.ROOT);
        return submit(InFlightServices.EX_CONNECT, new AirServerRequest("GET", "/exconnect/v1/" + what, null), listener, id);
    }

    @Override
    public void registerSeatPairing(ISeatPairingCallback callback, int clientId) {
        seatPairingCallbacks.put(clientId, callback);
    }

    /**
     * pair posts the pairing code to /seatpairing/v1/pair, unpair to /seatpairing/v1/unpair,
     * seat_info asks /seatpairing/v1/seat; any other command goes to the seat through
     * /seatpairing/v1/remote. The seat's refusals (a JSON error object) are answers too.
     */
    @Override
    public String sendSeatPairingRequest(final SeatPairingRequestParcelable request, final int clientId) {
        final String id = newId("SP");
        Uri.Builder path;
        if ("pair".equals(request.getCommand())) {
            path = Uri.parse("/seatpairing/v1/pair").buildUpon().appendQueryParameter("code", request.getValue());
        } else if ("unpair".equals(request.getCommand())) {
            path = Uri.parse("/seatpairing/v1/unpair").buildUpon();
        } else if ("seat_info".equals(request.getCommand())) {
            path = Uri.parse("/seatpairing/v1/seat").buildUpon();
        } else {
            path = Uri.parse("/seatpairing/v1/remote").buildUpon().appendQueryParameter("command", request.getCommand());
            if (request.getValue() != null) {
                path.appendQueryParameter("value", request.getValue());
            }
        }
        String method = "seat_info".equals(request.getCommand()) ? "GET" : "POST";
        return submit(InFlightServices.SEAT_PAIRING_V1_SERVICE, new AirServerRequest(method, path.build().toString(), null), new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle metadata, JSONObject response) {
                ISeatPairingCallback callback = seatPairingCallbacks.get(clientId);
                Bundle bundle = new Bundle();
                bundle.putString("data_response", response.toString());
                bundle.putString("request_id", id);
                try {
                    if (callback != null) {
                        callback.onSeatPairingSuccess(id, bundle);
                    }
                } catch (RemoteException e) {
                    seatPairingCallbacks.remove(clientId);
                }
            }

            @Override
            public void onError(int errorId) {
                ISeatPairingCallback callback = seatPairingCallbacks.get(clientId);
                try {
                    if (callback != null) {
                        callback.onSeatPairingError(id, errorId);
                    }
                } catch (RemoteException e) {
                    seatPairingCallbacks.remove(clientId);
                }
            }
        }, id);
    }
}
