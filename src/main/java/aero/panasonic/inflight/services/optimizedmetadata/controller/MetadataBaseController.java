/*
 * Turns a metadata request parcel into a relative URL and submits it to the metadata service's
 * request queue. It returns the request so the caller can attach its listener. getInstance caches
 * one controller per request type for the life of the process. Each controller is built with the
 * context of the first caller for that type, and later contexts are ignored.
 */
package aero.panasonic.inflight.services.optimizedmetadata.controller;

import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.data.fs.volley.RequestQueue;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.RequestType;
import aero.panasonic.volley.toolbox.StringRequest;

import android.content.Context;
import android.net.Uri;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends the metadata requests of one request type to the air server, at
 * /metadata/v2/{request type in lower case}, with the request's parameters as the query. One
 * controller per type.
 */
public class MetadataBaseController {
    private static final Map<RequestType, MetadataBaseController> CONTROLLERS = new HashMap<RequestType, MetadataBaseController>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final RequestQueue requestQueue;
    private final RequestType requestType;

    private MetadataBaseController(Context context, RequestType requestType) {
        this.requestQueue = RequestQueue.getInstance(context, InFlightServices.METADATA_V2_SERVICE);
        this.requestType = requestType;
    }

    public static synchronized MetadataBaseController getInstance(Context context, RequestType requestType) {
        MetadataBaseController controller = CONTROLLERS.get(requestType);
        if (controller == null) {
            controller = new MetadataBaseController(context, requestType);
            CONTROLLERS.put(requestType, controller);
        }
        return controller;
    }

    public MetadataBaseRequest processRequest(int referenceId, MetadataRequestParcelable parcelable, boolean groundMode) {
        // The request type's enum name is lowercased with Locale.ROOT so that the device locale
        // cannot change the letters, as the Turkish dotless i would.
        Uri.Builder path = Uri.parse("/metadata/v2/" + requestType.name().toLowerCase(Locale.ROOT)).buildUpon();
        for (Map.Entry<String, String> parameter : parcelable.getParameters().entrySet()) {
            // Parameters with a null value are left out instead of being sent empty, and
            // Uri.Builder URL-encodes each key and value. With limit=10 and genre=null, the path
            // ends in ?limit=10.
            if (parameter.getValue() != null) {
                path.appendQueryParameter(parameter.getKey(), parameter.getValue());
            }
        }
        // Ids read MD-0, MD-1 and so on. The static AtomicInteger keeps them distinct across all
        // request types and concurrent callers.
        MetadataBaseRequest request = new MetadataBaseRequest("MD-" + NEXT_ID.getAndIncrement(), path.build().toString());
        StringRequest stringRequest = request.getRequest();
        stringRequest.setTag(request.getRequestId());
        requestQueue.submitRequest(stringRequest);
        return request;
    }
}
