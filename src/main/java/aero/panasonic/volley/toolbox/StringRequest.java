package aero.panasonic.volley.toolbox;

import java.util.Map;

/**
 * One HTTP request whose answer is read as text. The queue that runs it calls back its listener
 * with the status and body, or with the id of the DataError that kept it from being answered;
 * a cancelled request calls back nothing.
 */
public class StringRequest {
    public interface Listener {
        void onResponse(int statusCode, String body);

        void onError(int errorId);
    }

    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final String body;
    private final Listener listener;
    private Object tag;
    private volatile boolean canceled;

    public StringRequest(String method, String url, Map<String, String> headers, String body, Listener listener) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.listener = listener;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getBody() {
        return body;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void deliverResponse(int statusCode, String body) {
        if (!canceled) {
            listener.onResponse(statusCode, body);
        }
    }

    public void deliverError(int errorId) {
        if (!canceled) {
            listener.onError(errorId);
        }
    }
}
