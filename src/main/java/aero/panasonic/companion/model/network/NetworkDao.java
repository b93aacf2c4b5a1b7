package aero.panasonic.companion.model.network;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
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
    private static final int TIMEOUT_MS = 3000;

    public interface PingListener {
        void onConnectionReceived(boolean connected);
    }

    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final BehaviorSubject<Boolean> connected = BehaviorSubject.create();

    @Inject
    public NetworkDao(Executor executor) {
        this.executor = executor;
    }

    public Observable<Boolean> connected() {
        if (!connected.hasValue()) {
            ping(null);
        }
        return connected.distinctUntilChanged();
    }

    public void ping(final PingListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean answered = askAirServer();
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
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AirServer.pingUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            try {
                return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
