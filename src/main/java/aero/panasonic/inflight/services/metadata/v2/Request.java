package aero.panasonic.inflight.services.metadata.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One metadata request: what it asks, and the listener that hears its result, or the error that
 * says why there is none, on the looper of the thread that executed it (the main one for a thread
 * without a looper). A cancelled request tells its listener nothing more.
 */
public abstract class Request<ListenerType, ResultType> {
    private static final String TAG = Request.class.getSimpleName();

    private final MetadataController controller;
    private final RequestType requestType;
    private final Map<String, String> parameters;
    protected final ListenerType listener;
    private Handler handler;
    private volatile boolean canceled;

    Request(MetadataController controller, RequestType requestType, Map<String, String> parameters, ListenerType listener) {
        this.controller = controller;
        this.requestType = requestType;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void executeAsync() {
        if (handler == null) {
            handler = new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
        }
        controller.sendRequest(this);
    }

    public void cancel() {
        canceled = true;
    }

    MetadataRequestParcelable toParcelable() {
        return new MetadataRequestParcelable(requestType, parameters);
    }

    /**
     * The air server's answer: the result, or its error object ({"error": status}) as
     * ERROR_BAD_REQUEST for a 4xx status and ERROR_SERVER_ERROR otherwise.
     */
    void onResponse(final String response) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.has("error")) {
                        int status = json.optInt("error");
                        onMetadataError(status >= 400 && status < 500 ? Metadata.Error.ERROR_BAD_REQUEST : Metadata.Error.ERROR_SERVER_ERROR);
                    } else {
                        onResult(parse(json));
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "bad metadata response: " + e);
                    onMetadataError(Metadata.Error.ERROR_BAD_RESPONSE);
                }
            }
        });
    }

    void onError(int dataErrorId) {
        final Metadata.Error error = Metadata.Error.fromDataError(dataErrorId);
        post(new Runnable() {
            @Override
            public void run() {
                onMetadataError(error);
            }
        });
    }

    private void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!canceled && listener != null) {
                    runnable.run();
                }
            }
        });
    }

    abstract ResultType parse(JSONObject json) throws JSONException;

    abstract void onResult(ResultType result);

    abstract void onMetadataError(Metadata.Error error);
}
