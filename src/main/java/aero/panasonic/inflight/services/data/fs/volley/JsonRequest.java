package aero.panasonic.inflight.services.data.fs.volley;

import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.volley.toolbox.StringRequest;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the air server whose answer is a JSON object. Subclasses name the path (with its
 * query); the host and port come from HostNameManager. Any JSON object the server answers, an
 * error object included, goes to onDataReceived with the HTTP status under "status_code"; an
 * answer that is no JSON object is DATA_ERROR_SERVER_ERROR.
 */
public abstract class JsonRequest {
    private static final String TAG = JsonRequest.class.getSimpleName();

    private JsonRequestListener listener;

    public JsonRequest() {
    }

    /** The path and query on the air server, starting with "/". */
    protected abstract String getUrlPath();

    protected String getMethod() {
        return "GET";
    }

    protected String getBody() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return new HashMap<String, String>();
    }

    public JsonRequest setListener(JsonRequestListener listener) {
        this.listener = listener;
        return this;
    }

    public StringRequest getRequest() {
        String url = "https://" + HostNameManager.getAirServerHostName() + getUrlPath();
        return new StringRequest(getMethod(), url, getHeaders(), getBody(), new StringRequest.Listener() {
            @Override
            public void onResponse(int statusCode, String body) {
                JSONObject json;
                try {
                    json = new JSONObject(body);
                } catch (JSONException e) {
                    Log.e(TAG, "not a JSON object: " + body);
                    listener.onError(DataError.DATA_ERROR_SERVER_ERROR.getErrorId());
                    return;
                }
                Bundle metadata = new Bundle();
                metadata.putInt("status_code", statusCode);
                listener.onDataReceived(metadata, json);
            }

            @Override
            public void onError(int errorId) {
                listener.onError(errorId);
            }
        });
    }

    public static void printRequest(StringRequest request) {
        Log.v(TAG, request.getMethod() + " " + request.getUrl() + " tag=" + request.getTag());
    }
}
