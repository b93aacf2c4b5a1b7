/*
 * Holds a request's type, filter and listener, and at construction captures a Handler on the
 * creating thread's looper, or on the main looper if that thread has none. Responses and errors
 * arrive from the binder thread, are parsed or mapped there, and are then posted to that handler,
 * so the listener runs on the thread that asked. Subclasses implement deliver to turn the "data"
 * array into their own listener calls.
 */
package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A catalog request: its filter goes to the data service, and the answer's "data" array (or the
 * error) reaches the listener on the looper of the thread that asked (or the main looper).
 */
abstract class RequestBase<ListenerType extends CatalogDataV1.Listener> {
    final RequestType requestType;
    final FilterBase filter;
    /**
     * Not final: setting it to null before a posted runnable runs drops that delivery, because
     * each runnable checks the listener when it runs.
     */
    ListenerType listener;
    private final Handler handler;

    RequestBase(RequestType requestType, FilterBase filter, ListenerType listener) {
        this.requestType = requestType;
        this.filter = filter;
        this.listener = listener;
        // The request must be created on the thread that should receive the callbacks. For
        // example, a request built on a background thread without a looper answers on the main
        // thread.
        Looper looper = Looper.myLooper();
        handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
    }

    /** Hands the items to the listener. */
    abstract void deliver(JSONArray items);

    void onResponse(Bundle response) {
        try {
            // The "data_response" string must hold a JSON object with a "data" array. Malformed
            // text or a missing array raises JSONException and becomes ERROR_BAD_RESPONSE instead
            // of a delivery.
            final JSONArray items = new JSONObject(response.getString("data_response")).getJSONArray("data");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        deliver(items);
                    }
                }
            });
        } catch (JSONException e) {
            postError(CatalogDataV1.Error.ERROR_BAD_RESPONSE);
        }
    }

    void onError(int dataErrorId) {
        DataError error = DataError.getDataErrorById(dataErrorId);
        // For example, a timeout, a lost connection and a general network error all become
        // ERROR_CONNECTION_ERROR. An id that matches none of the listed errors gives
        // ERROR_UNKNOWN.
        postError(error == DataError.DATA_ERROR_SERVICE_NOT_FOUND ? CatalogDataV1.Error.ERROR_SERVICE_NOT_FOUND
                : error == DataError.DATA_ERROR_REQUIRED_FIELD_MISSING ? CatalogDataV1.Error.ERROR_BAD_REQUEST
                : error == DataError.DATA_ERROR_SERVER_ERROR ? CatalogDataV1.Error.ERROR_INTERNAL_ERROR
                : error == DataError.DATA_ERROR_NETWORK_ERROR || error == DataError.DATA_ERROR_TIMEOUT
                || error == DataError.DATA_ERROR_NO_CONNECTION_ERROR ? CatalogDataV1.Error.ERROR_CONNECTION_ERROR
                : CatalogDataV1.Error.ERROR_UNKNOWN);
    }

    final void postError(final CatalogDataV1.Error error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    final void post(Runnable runnable) {
        handler.post(runnable);
    }
}
