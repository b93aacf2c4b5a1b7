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

    private static final long LISTENER_WAIT_MS = 1000;

    private final String requestId;
    private final String path;
    private MetadataReceivedListener metadataReceivedListener;

    public MetadataBaseRequest(String requestId, String path) {
        this.requestId = requestId;
        this.path = path;
        setListener(new JsonRequestListener() {
            @Override
            public void onDataReceived(Bundle metadata, JSONObject response) {
                MetadataReceivedListener listener = awaitListener();
                if (listener != null) {
                    listener.onMetadataReceived(MetadataBaseRequest.this.requestId, response);
                }
            }

            @Override
            public void onError(int errorId) {
                MetadataReceivedListener listener = awaitListener();
                if (listener != null) {
                    listener.onError(MetadataBaseRequest.this.requestId, errorId);
                }
            }
        });
    }

    /**
     * The service sets the listener just after submitting the request, so an answer that comes
     * first (a refused connection does) waits for it a moment instead of being lost.
     */
    private synchronized MetadataReceivedListener awaitListener() {
        long end = System.currentTimeMillis() + LISTENER_WAIT_MS;
        while (metadataReceivedListener == null && System.currentTimeMillis() < end) {
            try {
                wait(LISTENER_WAIT_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return metadataReceivedListener;
    }

    @Override
    protected String getUrlPath() {
        return path;
    }

    public synchronized MetadataBaseRequest setMetadataReceivedListener(MetadataReceivedListener listener) {
        metadataReceivedListener = listener;
        notifyAll();
        return this;
    }

    public String getRequestId() {
        return requestId;
    }
}
