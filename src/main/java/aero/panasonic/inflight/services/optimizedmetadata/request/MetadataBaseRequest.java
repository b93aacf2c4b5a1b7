package aero.panasonic.inflight.services.optimizedmetadata.request;

import aero.panasonic.inflight.services.data.fs.volley.JsonRequest;
import aero.panasonic.inflight.services.data.fs.volley.JsonRequestListener;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * One metadata request to the air server. Its answer, or the DataError id that says why there is
 * none, goes to the listener set on it, with the request's id.
 */
public class MetadataBaseRequest extends JsonRequest {
    public interface MetadataReceivedListener {
        void onMetadataReceived(String requestId, JSONObject jsonObject);

        void onError(int errorId);

        void onError(String requestId, int errorId);
    }

    private final String requestId;
    private final String path;
    private volatile MetadataReceivedListener metadataReceivedListener;

    public MetadataBaseRequest(String requestId, String path) {
        this.requestId = requestId;
        this.path = path;
        setListener(new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle metadata, JSONObject response) {
                if (metadataReceivedListener != null) {
                    metadataReceivedListener.onMetadataReceived(MetadataBaseRequest.this.requestId, response);
                }
            }

            @Override
            public void onError(int errorId) {
                if (metadataReceivedListener != null) {
                    metadataReceivedListener.onError(MetadataBaseRequest.this.requestId, errorId);
                }
            }
        });
    }

    @Override
    protected String getUrlPath() {
        return path;
    }

    public MetadataBaseRequest setMetadataReceivedListener(MetadataReceivedListener listener) {
        metadataReceivedListener = listener;
        return this;
    }

    public String getRequestId() {
        return requestId;
    }
}
