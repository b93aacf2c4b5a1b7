/*
 * Serves the data-service binder. Each client registers one callback per feature under its client
 * id. Each send*Request builds an AirServerRequest, gives it a fresh id and submits it to the
 * RequestQueue of the matching service. The listener looks the callback up again by client id when
 * the answer comes. A callback that throws RemoteException is removed, so that client hears
 * nothing more until it registers again. Most features use send with a Reply, which passes the
 * HTTP status so that some of them can turn error statuses into DataError ids; advertising,
 * analytics and ExConnect build their own listeners.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.AnalyticsRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.CatalogFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.ExConnectRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAdvertisingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IAnalyticsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ICatalogCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IDataApi;
import aero.panasonic.inflight.services.ifedataservice.aidl.IEPGCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IExConnectCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightDataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IFlightMapCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ILiveTextNewsCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.IPayPerViewCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.ISeatPairingCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.SeatPairingRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.volley.toolbox.StringRequest;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import java.net.HttpURLConnection;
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
    /**
     * One counter serves all features, so ids stay unique across prefixes; an advertising request
     * followed by an EPG request gets AD-0 and then EPG-1.
     */
    private final AtomicInteger nextId = new AtomicInteger();
    /**
     * Holds callbacks by client id, in concurrent maps, since binder calls may arrive on several
     * binder threads at once.
     */
    private final Map<Integer, IAdvertisingCallback> advertisingCallbacks = new ConcurrentHashMap<Integer, IAdvertisingCallback>();
    private final Map<Integer, IAnalyticsCallback> analyticsCallbacks = new ConcurrentHashMap<Integer, IAnalyticsCallback>();
    private final Map<Integer, IExConnectCallback> exConnectCallbacks = new ConcurrentHashMap<Integer, IExConnectCallback>();

    DataApi(Context context) {
        mContext = context;
    }

    /**
     * Attaches the listener, builds the volley request and submits it, then returns the same id
     * the listener's answers carry, so clients can match an answer or cancel the request.
     */
    private String submit(InFlightServices service, AirServerRequest request, JsonRequestListener listener, String id) {
        // The id set as the tag is what the cancel methods hand to the queue.
        StringRequest stringRequest = request.setListener(listener).getRequest();
        stringRequest.setTag(id);
        // Each service has its own queue, so a cancel method must use the same service that
        // submitted the request.
        RequestQueue.getInstance(mContext, service).submitRequest(stringRequest);
        return id;
    }

    private String newId(String prefix) {
        return prefix + "-" + nextId.getAndIncrement();
    }

    /**
     * Builds the bundle most features answer with: the JSON text, the request type's name and the
     * id.
     */
    private static Bundle responseBundle(String id, RequestType type, JSONObject response) {
        Bundle bundle = new Bundle();
        // The JSON travels as text, and clients parse it back, as PurchaseInfoByMediaRequest does
        // with data_response.
        bundle.putString("data_response", response.toString());
        bundle.putString("request_type", type.name());
        bundle.putString("request_id", id);
        return bundle;
    }

    @Override
    public void registerAdvertising(IAdvertisingCallback callback, int clientId) {
        // Registering again under the same client id replaces the earlier callback.
        advertisingCallbacks.put(clientId, callback);
    }

    @Override
    public void unregisterAdvertising(int clientId) {
        advertisingCallbacks.remove(clientId);
    }

    @Override
    public String sendAdvertisingRequest(final AdvertisingRequestParcelable request, final int clientId) {
        final String id = newId("AD");
        // Interstitial and video each pick their own path; every other type, banner included, asks
        // /advertising/v1/banner.
        String kind = request.getRequestType() == RequestType.REQUEST_ADVERTISING_INTERSTITIAL ? "interstitial"
                : request.getRequestType() == RequestType.REQUEST_ADVERTISING_VIDEO ? "video" : "banner";
        // Width and height always go as numbers in text; 320 and 50 give width=320&height=50.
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
                        // A callback that is gone when the answer comes, for example after
                        // unregisterAdvertising, drops the answer silently.
                        callback.onAdvertisingSuccess(id, responseBundle(id, request.getRequestType(), response));
                    }
                } catch (RemoteException e) {
                    // A dead client's callback is removed so that later answers for it stop here.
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
            // A state of -1 means none, so the key is left out of the event.
            if (filter.getState() != -1) {
                event.put("state", filter.getState());
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the event is still posted with whatever fields
            // were put before it.
            Log.exception(e);
        }
        return submit(InFlightServices.ANALYTICS_V1_SERVICE, new AirServerRequest("POST", "/analytics/v1/events", event.toString()), new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle metadata, JSONObject response) {
                IAnalyticsCallback callback = analyticsCallbacks.get(clientId);
                try {
                    if (callback != null) {
                        // Unlike advertising, this success callback gets no separate id argument;
                        // the id is only in the bundle's request_id.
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
                // ExConnect errors go as a bundle with the DataError id under KEY_ERROR_CODE, not
                // as separate arguments.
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
        // The status type is named outright; for any other type, the part of its name after the
        // REQUEST_EXCONNECT_ prefix, lower-cased, is the last path segment.
        String what = request.getRequestType() == RequestType.REQUEST_EXCONNECT_STATUS ? "status"
                : request.getRequestType().name().substring("REQUEST_EXCONNECT_".length()).toLowerCase(Locale.ROOT);
        return submit(InFlightServices.EX_CONNECT, new AirServerRequest("GET", "/exconnect/v1/" + what, null), listener, id);
    }

    private final Map<Integer, IEPGCallback> epgCallbacks = new ConcurrentHashMap<Integer, IEPGCallback>();
    private final Map<Integer, ILiveTextNewsCallback> liveTextNewsCallbacks = new ConcurrentHashMap<Integer, ILiveTextNewsCallback>();
    private final Map<Integer, ICatalogCallback> catalogCallbacks = new ConcurrentHashMap<Integer, ICatalogCallback>();
    private final Map<Integer, IFlightMapCallback> flightMapCallbacks = new ConcurrentHashMap<Integer, IFlightMapCallback>();
    private final Map<Integer, IPayPerViewCallback> payPerViewCallbacks = new ConcurrentHashMap<Integer, IPayPerViewCallback>();

    /** Where an answer of the air server goes: its JSON with the HTTP status, or a DataError id. */
    private interface Reply {
        /**
         * Gets the HTTP status the queue put under status_code in the answer's metadata.
         */
        void answer(int status, JSONObject response) throws RemoteException;

        void error(int errorId) throws RemoteException;
    }

    /**
     * Wraps a Reply in a JsonRequestListener. A RemoteException from either branch removes the
     * client's entry from the map passed in, which must be the map the Reply reads.
     */
    private String send(InFlightServices service, String id, String method, String path, String body, final Map<Integer, ?> callbacks, final int clientId, final Reply reply) {
        return submit(service, new AirServerRequest(method, path, body), new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle metadata, JSONObject response) {
                try {
                    // A Bundle's getInt gives 0 when status_code is absent, and 0 passes the
                    // status >= 400 checks as a success.
                    reply.answer(metadata.getInt("status_code"), response);
                } catch (RemoteException e) {
                    callbacks.remove(clientId);
                }
            }

            @Override
            public void onError(int errorId) {
                try {
                    reply.error(errorId);
                } catch (RemoteException e) {
                    callbacks.remove(clientId);
                }
            }
        }, id);
    }

    /** The DataError of an air-server answer with an error status: a bad or unknown request, a missing service, or a server error. */
    private static int errorOf(int status) {
        // A 404 gives the required-field-missing id, a 503 the service-not-found id, and any other
        // status, 500 included, a server error.
        DataError error = status == HttpURLConnection.HTTP_BAD_REQUEST || status == HttpURLConnection.HTTP_NOT_FOUND ? DataError.DATA_ERROR_REQUIRED_FIELD_MISSING
                : status == HttpURLConnection.HTTP_UNAVAILABLE ? DataError.DATA_ERROR_SERVICE_NOT_FOUND : DataError.DATA_ERROR_SERVER_ERROR;
        return error.getErrorId();
    }

    /** The image of an air-server image answer (a PNG in base64 under "png"), or null. */
    private static Bitmap bitmapOf(JSONObject response) {
        // The null default makes a missing key give null instead of an empty string, so answers
        // without an image give a null bitmap.
        String png = response.optString("png", null);
        if (png == null) {
            return null;
        }
        byte[] bytes = Base64.decode(png, Base64.DEFAULT);
        // BitmapFactory returns null for bytes it cannot decode as an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Takes names and values in pairs and skips any pair whose value is null or empty, so
     * query("/x", "a", "1", "b", null) gives /x?a=1. The arguments must come in pairs, since the
     * loop reads index i + 1.
     */
    private static String query(String path, String... namesAndValues) {
        Uri.Builder builder = Uri.parse(path).buildUpon();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            if (!TextUtils.isEmpty(namesAndValues[i + 1])) {
                builder.appendQueryParameter(namesAndValues[i], namesAndValues[i + 1]);
            }
        }
        return builder.build().toString();
    }

    @Override
    public void registerEPG(IEPGCallback callback, int clientId) {
        epgCallbacks.put(clientId, callback);
    }

    @Override
    public void unregisterEPG(int clientId) {
        epgCallbacks.remove(clientId);
    }

    /**
     * Channels, programs (by time window, channels, category and text) and categories come from
     * /extv/v1/*, error objects included, as the program guide reads them; an image is asked by
     * its url and answers its bitmap (null when there is none) with the url under "KEY_URL".
     */
    @Override
    public String sendEPGRequest(final String requestType, final EPGFilterParcelable filter, final int clientId) {
        final String id = newId("EPG");
        // An unknown type name throws IllegalArgumentException from valueOf before any request is
        // made.
        final RequestType type = RequestType.valueOf(requestType);
        String path;
        if (type == RequestType.REQUEST_EPG_GET_IMAGES) {
            // An image is fetched with its url itself as the request path.
            path = filter.getImageUrl();
        } else if (type == RequestType.REQUEST_EPG_GET_PROGRAMS) {
            // Offset and duration are ints turned into text, so they are always sent; the text
            // fields go only when non-empty.
            path = query("/extv/v1/programs", "start", filter.getStartTime(), "end", filter.getEndTime(),
                    "offset", String.valueOf(filter.getStartOffsetMinutes()), "duration", String.valueOf(filter.getRangeDuration()),
                    "channels", filter.getChannels(), "category", filter.getCategory(), "text", filter.getText());
        } else {
            // Any type other than images, programs and channels asks for categories.
            path = type == RequestType.REQUEST_EPG_GET_CHANNELS ? "/extv/v1/channels" : "/extv/v1/categories";
        }
        return send(InFlightServices.EXTV_PROGRAM_GUIDE_V1_SERVICE, id, "GET", path, null, epgCallbacks, clientId, new Reply() {
            @Override
            public void answer(int status, JSONObject response) throws RemoteException {
                // The callback is looked up when the answer comes, so one registered after the
                // request still hears it.
                IEPGCallback callback = epgCallbacks.get(clientId);
                if (callback == null) {
                    return;
                }
                if (type == RequestType.REQUEST_EPG_GET_IMAGES) {
                    Bundle bundle = new Bundle();
                    // This bundle carries the Bitmap itself instead of JSON, with no request_type
                    // or request_id.
                    bundle.putParcelable("data_response", bitmapOf(response));
                    bundle.putString("KEY_URL", filter.getImageUrl());
                    callback.onEPGSuccess(id, bundle);
                } else {
                    callback.onEPGSuccess(id, responseBundle(id, type, response));
                }
            }

            @Override
            public void error(int errorId) throws RemoteException {
                IEPGCallback callback = epgCallbacks.get(clientId);
                if (callback != null) {
                    callback.onEPGError(id, errorId);
                }
            }
        });
    }

    @Override
    public void registerLiveTextNewsCallback(ILiveTextNewsCallback callback, int clientId) {
        liveTextNewsCallbacks.put(clientId, callback);
    }

    /**
     * Asks /ltn/v1/{providers|categories|article|weather|forecast} by the request's ids and answers the
     * text of its "data" under "KEY_RESPONSE_JSON_STRING", or the DataError id under
     * "KEY_ERROR_CODE".
     */
    @Override
    public String sendLiveTextNewsRequest(final LtnRequestParcelable request, final int clientId) {
        final String id = newId("LTN");
        // Every type other than provider, categories, article and forecast weather asks the
        // weather path.
        String what = request.getRequestType() == RequestType.REQUEST_LTN_PROVIDER ? "providers"
                : request.getRequestType() == RequestType.REQUEST_LTN_CATEGORIES ? "categories"
                : request.getRequestType() == RequestType.REQUEST_LTN_ARTICLE ? "article"
                : request.getRequestType() == RequestType.REQUEST_LTN_FORECAST_WEATHER ? "forecast" : "weather";
        // Null or empty ids are left out of the query, so each type sends only the ids it has.
        String path = query("/ltn/v1/" + what, "provider", request.getProviderId(), "id", request.getArticleId(), "icao", request.getIcaoCode());
        return send(InFlightServices.WEATHER, id, "GET", path, null, liveTextNewsCallbacks, clientId, new Reply() {
            @Override
            public void answer(int status, JSONObject response) throws RemoteException {
                if (status >= 400) {
                    // error is this Reply's own method, so an error status and a transport error
                    // reach the client the same way; a 503 gives the service-not-found id.
                    error(errorOf(status));
                    return;
                }
                ILiveTextNewsCallback callback = liveTextNewsCallbacks.get(clientId);
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    // String.valueOf turns a missing "data" into the text null, and an object or
                    // array into its JSON text.
                    bundle.putString("KEY_RESPONSE_JSON_STRING", String.valueOf(response.opt("data")));
                    callback.onLiveTextNewsRequestSuccess(id, bundle);
                }
            }

            @Override
            public void error(int errorId) throws RemoteException {
                ILiveTextNewsCallback callback = liveTextNewsCallbacks.get(clientId);
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_ERROR_CODE", errorId);
                    callback.onLiveTextNewsRequestError(id, bundle);
                }
            }
        });
    }

    @Override
    public void cancelLiveTextNewsRequest(String requestId, int clientId) {
        // The client id is not used; the request is found by its id alone in the WEATHER queue,
        // the same queue that send used.
        RequestQueue.getInstance(mContext, InFlightServices.WEATHER).cancelRequest(requestId);
    }

    @Override
    public void registerCatalog(ICatalogCallback callback, int clientId) {
        catalogCallbacks.put(clientId, callback);
    }

    @Override
    public void unregisterCatalog(int clientId) {
        catalogCallbacks.remove(clientId);
    }

    /**
     * Asks /catalog/v1/{catalogs|category|category_item|search} of the catalog type by the
     * filter's fields, an image by its url; the answer's JSON goes under "data_response", an image's bitmap under
     * "KEY_IMAGE" with its url under "KEY_URL".
     */
    @Override
    public String sendCatalogRequest(String catalogType, final String requestType, final CatalogFilterParcelable filter, final int clientId) {
        final String id = newId("CAT");
        // REQUEST_CATALOG_CATEGORY_ITEM gives "_category_item", and substring(1) below drops the
        // underscore. The bare REQUEST_CATALOG gives empty text and so the catalogs path.
        String what = requestType.substring("REQUEST_CATALOG".length()).toLowerCase(Locale.ROOT);
        // Integer.MIN_VALUE marks an unset price bound and becomes null, which query then skips.
        // Item ids are joined with commas into one parameter.
        String path = RequestType.valueOf(requestType) == RequestType.REQUEST_CATALOG_IMAGE ? filter.getImageUrl() : query("/catalog/v1/" + (what.isEmpty() ? "catalogs" : what.substring(1)), "type", catalogType.toLowerCase(Locale.ROOT),
                "seat_class", filter.getSeatClass(), "lang", filter.getLanguage(), "catalog", filter.getCatalogId(),
                "category", filter.getCategoryId(), "ids", TextUtils.join(",", filter.getItemIds()), "url", filter.getImageUrl(),
                "text", filter.getText(), "title", filter.getTitle(), "currency", filter.getCurrency(),
                "low", filter.getLowPrice() == Integer.MIN_VALUE ? null : String.valueOf(filter.getLowPrice()),
                "high", filter.getHighPrice() == Integer.MIN_VALUE ? null : String.valueOf(filter.getHighPrice()));
        // Catalog and pay-per-view share the SHOPPING_V1_SERVICE queue.
        return send(InFlightServices.SHOPPING_V1_SERVICE, id, "GET", path, null, catalogCallbacks, clientId, new Reply() {
            @Override
            public void answer(int status, JSONObject response) throws RemoteException {
                if (status >= 400) {
                    error(errorOf(status));
                    return;
                }
                ICatalogCallback callback = catalogCallbacks.get(clientId);
                if (callback != null) {
                    Bundle bundle = responseBundle(id, RequestType.valueOf(requestType), response);
                    // Every catalog answer gets both KEY_IMAGE and KEY_URL; a non-image answer
                    // without png gets a null image.
                    bundle.putParcelable("KEY_IMAGE", bitmapOf(response));
                    bundle.putString("KEY_URL", filter.getImageUrl());
                    callback.onCatalogSuccess(id, bundle);
                }
            }

            @Override
            public void error(int errorId) throws RemoteException {
                ICatalogCallback callback = catalogCallbacks.get(clientId);
                if (callback != null) {
                    callback.onCatalogError(id, errorId);
                }
            }
        });
    }

    @Override
    public void registerFlightMap(IFlightMapCallback callback, int clientId) {
        flightMapCallbacks.put(clientId, callback);
    }

    @Override
    public void unregisterFlightMap(int clientId) {
        flightMapCallbacks.remove(clientId);
    }

    /** Asks the path on the air server; the JSON goes under "data_response", an image's bitmap under "KEY_IMAGE". */
    @Override
    public String sendFlightMapRequest(String path, final int clientId) {
        final String id = newId("MAP");
        // The caller's path is sent to the server unchanged.
        return send(InFlightServices.BROADCAST_MAP_V1_SERVICE, id, "GET", path, null, flightMapCallbacks, clientId, new Reply() {
            @Override
            public void answer(int status, JSONObject response) throws RemoteException {
                if (status >= 400) {
                    error(errorOf(status));
                    return;
                }
                IFlightMapCallback callback = flightMapCallbacks.get(clientId);
                if (callback != null) {
                    // Flight map answers do not use responseBundle, so they carry no request_type
                    // or request_id.
                    Bundle bundle = new Bundle();
                    bundle.putString("data_response", response.toString());
                    bundle.putParcelable("KEY_IMAGE", bitmapOf(response));
                    callback.onFlightMapSuccess(id, bundle);
                }
            }

            @Override
            public void error(int errorId) throws RemoteException {
                IFlightMapCallback callback = flightMapCallbacks.get(clientId);
                if (callback != null) {
                    callback.onFlightMapError(id, errorId);
                }
            }
        });
    }

    @Override
    public void registerPayPerView(IPayPerViewCallback callback, int clientId) {
        payPerViewCallbacks.put(clientId, callback);
    }

    @Override
    public void unregisterPayPerView(int clientId) {
        payPerViewCallbacks.remove(clientId);
    }

    /**
     * Posts the request to /payperview/v1/{its step, or else its type}, e.g. check_purchase_required,
     * with its ids and tokens; the answer's JSON, its "code" included, goes under "data_response".
     */
    @Override
    public String sendPayPerViewRequest(final PayPerViewRequestParcelable request, final int clientId) {
        final String id = newId("PPV");
        // A sub-request type, when set, decides the path, but the answer bundle still names the
        // main request type.
        RequestType step = request.getSubRequestType() != null ? request.getSubRequestType() : request.getRequestType();
        // REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED gives
        // /payperview/v1/check_purchase_required.
        String path = "/payperview/v1/" + step.name().substring("REQUEST_PAYPER_VIEW_".length()).toLowerCase(Locale.ROOT);
        JSONObject body = new JSONObject();
        try {
            // The put method of org.json removes a key whose value is null, so ids and tokens the
            // request lacks are not sent at all.
            body.put("form_id", request.getFormId()).put("bundle_id", request.getBundleId())
                    .put("ppv_token", request.getPpvToken()).put("payment_token", request.getPaymentToken());
        } catch (JSONException e) {
            Log.exception(e);
        }
        return send(InFlightServices.SHOPPING_V1_SERVICE, id, "POST", path, body.toString(), payPerViewCallbacks, clientId, new Reply() {
            @Override
            public void answer(int status, JSONObject response) throws RemoteException {
                // No status check is made here; pay-per-view clients read the code in the JSON
                // themselves, as PurchaseInfoByMediaRequest does.
                IPayPerViewCallback callback = payPerViewCallbacks.get(clientId);
                if (callback != null) {
                    callback.onPayPerViewRequestSuccess(id, responseBundle(id, request.getRequestType(), response));
                }
            }

            @Override
            public void error(int errorId) throws RemoteException {
                IPayPerViewCallback callback = payPerViewCallbacks.get(clientId);
                if (callback != null) {
                    callback.onPayPerViewRequestError(id, errorId, DataError.getDataErrorById(errorId).name());
                }
            }
        });
    }

    @Override
    public void cancelPayPerViewRequest(int clientId, String requestId) {
        // As with the live text news cancel, the client id is ignored and the request is cancelled
        // by id in the queue that posted it.
        RequestQueue.getInstance(mContext, InFlightServices.SHOPPING_V1_SERVICE).cancelRequest(requestId);
    }

    private final Map<Integer, IFlightDataCallback> flightDataCallbacks = new ConcurrentHashMap<Integer, IFlightDataCallback>();

    @Override
    public void registerFlightData(IFlightDataCallback callback, int clientId) {
        flightDataCallbacks.put(clientId, callback);
    }

    /**
     * Asks /flightdata/v1/current for the aircraft's flight data as it is now and answers it under
     * "data_response", or the DataError id under "KEY_ERROR_CODE".
     */
    @Override
    public String sendFlightDataRequest(final int clientId) {
        final String id = newId("FD");
        return send(InFlightServices.FLIGHT_DATA_V1_SERVICE, id, "GET", "/flightdata/v1/current", null, flightDataCallbacks, clientId, new Reply() {
            @Override
            public void answer(int status, JSONObject response) throws RemoteException {
                // An error status goes to onFlightDataError, so a 400 arrives there as the
                // required-field-missing id.
                if (status >= 400) {
                    error(errorOf(status));
                    return;
                }
                IFlightDataCallback callback = flightDataCallbacks.get(clientId);
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("data_response", response.toString());
                    callback.onFlightDataSuccess(id, bundle);
                }
            }

            @Override
            public void error(int errorId) throws RemoteException {
                IFlightDataCallback callback = flightDataCallbacks.get(clientId);
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("KEY_ERROR_CODE", errorId);
                    callback.onFlightDataError(id, bundle);
                }
            }
        });
    }

    /**
     * SeatPairingController fills this map when the data service connects, using its own hashCode
     * as the client id.
     */
    private final Map<Integer, ISeatPairingCallback> seatPairingCallbacks = new ConcurrentHashMap<Integer, ISeatPairingCallback>();

    @Override
    public void registerSeatPairing(ISeatPairingCallback callback, int clientId) {
        seatPairingCallbacks.put(clientId, callback);
    }

    /**
     * pair posts the pairing code to /seatpairing/v1/pair, unpair to /seatpairing/v1/unpair,
     * seat_info asks /seatpairing/v1/seat, favorites posts its value (the media URIs to add and to
     * remove) to /seatpairing/v1/favorites; any other command goes to the seat through
     * /seatpairing/v1/remote. The seat's refusals (a JSON error object) are answers too.
     */
    @Override
    public String sendSeatPairingRequest(final SeatPairingRequestParcelable request, final int clientId) {
        final String id = newId("SP");
        String command = request.getCommand();
        // A call to SeatMediaRemoteController.setVolume(40) arrives here as the command volume
        // with the value 40 and posts to /seatpairing/v1/remote?command=volume&value=40. The
        // pairing code goes as the code parameter.
        String path = "pair".equals(command) ? query("/seatpairing/v1/pair", "code", request.getValue())
                : "unpair".equals(command) ? "/seatpairing/v1/unpair"
                : "seat_info".equals(command) ? "/seatpairing/v1/seat"
                : "favorites".equals(command) ? "/seatpairing/v1/favorites"
                : query("/seatpairing/v1/remote", "command", command, "value", request.getValue());
        // Only seat_info uses GET, and only favorites sends a body: its value, the JSON that
        // SeatPairingV1 built.
        return send(InFlightServices.SEAT_PAIRING_V1_SERVICE, id, "seat_info".equals(command) ? "GET" : "POST", path,
                "favorites".equals(command) ? request.getValue() : null,
                seatPairingCallbacks, clientId, new Reply() {
                    @Override
                    public void answer(int status, JSONObject response) throws RemoteException {
                        // No status check is made here; the client tells a refusal by the error
                        // key in the answer.
                        ISeatPairingCallback callback = seatPairingCallbacks.get(clientId);
                        if (callback != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("data_response", response.toString());
                            // The id goes both as an argument and under request_id;
                            // SeatPairingController finds its listener by the argument.
                            bundle.putString("request_id", id);
                            callback.onSeatPairingSuccess(id, bundle);
                        }
                    }

                    @Override
                    public void error(int errorId) throws RemoteException {
                        ISeatPairingCallback callback = seatPairingCallbacks.get(clientId);
                        if (callback != null) {
                            // The error id goes along, but SeatPairingController reports any such
                            // error as ERROR_CONNECTION.
                            callback.onSeatPairingError(id, errorId);
                        }
                    }
                });
    }
}
