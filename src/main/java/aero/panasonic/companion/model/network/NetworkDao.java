/*
 * Pings the air server on the injected executor and passes each result to the main thread, into a
 * BehaviorSubject and to the caller's optional listener. connected() pings only while no result is
 * stored; later pings from any caller feed the same stream.
 */
package aero.panasonic.companion.model.network;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.volley.toolbox.StringRequest;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Tells whether the aircraft's air server answers. Each ping asks it once and tells its listener
 * on the main thread; {@link #connected()} repeats the latest answer and each change.
 */
@Singleton
public class NetworkDao {
    public interface PingListener {
        void onConnectionReceived(boolean connected);
    }

    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Empty until the first ping completes; hasValue() on it decides whether connected() must
     * ping.
     */
    private final BehaviorSubject<Boolean> connected = BehaviorSubject.create();

    @Inject
    public NetworkDao(Executor executor) {
        this.executor = executor;
    }

    public Observable<Boolean> connected() {
        if (!connected.hasValue()) {
            ping(null);
        }
        // Subscribers first get the stored result, then only changes: results true, true, false
        // reach them as true, false.
        return connected.distinctUntilChanged();
    }

    public void ping(final PingListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean answered = askAirServer();
                // Posting keeps subject updates and listener calls on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        connected.onNext(answered);
                        if (listener != null) {
                            listener.onConnectionReceived(answered);
                        }
                    }
                });
            }
        });
    }

    private static boolean askAirServer() {
        // An array lets the anonymous listener store the result, because Java inner classes
        // capture only final locals.
        final boolean[] answered = new boolean[1];
        HttpAuthConnection.getInstance().perform(new StringRequest("GET",
                "https://" + HostNameManager.getAirServerHostName() + "/inflight", Collections.<String, String>emptyMap(), null,
                new StringRequest.Listener() {
                    @Override
                    public void onResponse(int statusCode, String body) {
                        answered[0] = statusCode == HttpURLConnection.HTTP_OK;
                    }

                    @Override
                    public void onError(int errorId) {
                    }
                }));
        // Returns what the listener stored once perform returns: true only after a 200 response,
        // otherwise false.
        return answered[0];
    }
}
