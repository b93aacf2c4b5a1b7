/*
 * get checks the in-memory cache first, and a hit calls the listener at once on the calling
 * thread. On a miss, one daemon worker downloads and decodes the image, keeps a successful bitmap
 * under its URL, and posts the outcome to the main thread. Because there is a single worker,
 * misses are loaded one at a time, in order.
 */
package aero.panasonic.volley.toolbox;

import aero.panasonic.inflight.services.security.CertificateKeyManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;

/**
 * Loads images by URL (HTTPS to the air server, trusted through CertificateKeyManager) on a
 * background thread and hands each bitmap to its listener on the main thread; a bitmap once
 * loaded is kept and handed out at once.
 */
public class ImageLoader {
    public interface ImageListener {
        void onResponse(Bitmap bitmap);

        void onErrorResponse();
    }

    /**
     * Daemon, so an idle loader does not keep the process from exiting.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Concurrent, because the worker writes while get reads on the caller's thread.
     */
    private final Map<String, Bitmap> cache = new ConcurrentHashMap<>();

    public void get(final String url, final ImageListener listener) {
        Bitmap cached = cache.get(url);
        if (cached != null) {
            // Unlike a miss, a hit is not posted to the main thread.
            listener.onResponse(cached);
            return;
        }
        // Two misses for the same URL both download, and the later bitmap replaces the earlier one
        // in the cache.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap != null) {
                    cache.put(url, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            listener.onResponse(bitmap);
                        } else {
                            listener.onErrorResponse();
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null on a non-200 status, an IOException or data BitmapFactory cannot decode, and
     * get turns that null into onErrorResponse.
     */
    private static Bitmap load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Only HTTPS connections get CertificateKeyManager's socket factory; plain HTTP is
            // left as opened.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(CertificateKeyManager.getSslContext().getSocketFactory());
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, after the stream is closed.
                connection.disconnect();
            }
        }
    }
}
