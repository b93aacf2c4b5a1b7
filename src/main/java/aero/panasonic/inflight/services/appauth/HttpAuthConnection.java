/*
 * Sends a StringRequest over HttpsURLConnection with the SSL socket factory from
 * CertificateKeyManager. It reports the outcome on the request itself: deliverResponse with the
 * status and body, or deliverError with a DataError id. One lazily created instance is shared; its
 * only state is a ground-mode flag, which this class stores and returns but does not read while
 * sending. perform blocks for up to the connect and read timeouts, so it must not run on Android's
 * main thread, where network calls throw NetworkOnMainThreadException.
 */
package aero.panasonic.inflight.services.appauth;

import aero.panasonic.inflight.services.security.CertificateKeyManager;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.volley.toolbox.StringRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * The HTTPS connection to the air server, shared by every service. The server is trusted through
 * CertificateKeyManager. A request that gets no answer calls back the DataError that says why:
 * no connection, a timeout, or another network error.
 */
public class HttpAuthConnection {
    private static final String TAG = HttpAuthConnection.class.getSimpleName();
    /**
     * The connect wait is 3 s and each read may wait 15 s. Either one expiring raises
     * SocketTimeoutException, which is reported as DATA_ERROR_TIMEOUT.
     */
    private static final int CONNECT_TIMEOUT_MS = 3000;
    private static final int READ_TIMEOUT_MS = 15000;
    private static HttpAuthConnection INSTANCE;

    /**
     * Volatile, so a flag set on one thread is seen by other threads without locking.
     */
    private volatile boolean groundMode;

    private HttpAuthConnection() {
    }

    /**
     * Synchronized, so two threads that call this first at the same time cannot create two
     * instances.
     */
    public static synchronized HttpAuthConnection getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HttpAuthConnection();
        }
        return INSTANCE;
    }

    public void setGroundMode(boolean groundMode) {
        this.groundMode = groundMode;
    }

    public boolean isGroundMode() {
        return groundMode;
    }

    /** Runs the request on the calling thread and calls back its listener. */
    public void perform(StringRequest request) {
        HttpsURLConnection connection = null;
        try {
            connection = (HttpsURLConnection) new URL(request.getUrl()).openConnection();
            connection.setSSLSocketFactory(CertificateKeyManager.getSslContext().getSocketFactory());
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                if (header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A body turns on output and sets the JSON content type, replacing any Content-Type
            // header set above, and is encoded as UTF-8. It must be written before
            // getResponseCode, which sends the request.
            if (request.getBody() != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int status = connection.getResponseCode();
            // A status of 400 or above is read from the error stream, so an error answer's body
            // still reaches deliverResponse. A 4xx or 5xx status is therefore a response, not a
            // deliverError. getErrorStream can return null when there is no body, which read turns
            // into "".
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            request.deliverResponse(status, read(in));
        } catch (ConnectException | UnknownHostException e) {
            Log.w(TAG, request.getUrl() + ": " + e);
            request.deliverError(DataError.DATA_ERROR_NO_CONNECTION_ERROR.getErrorId());
        } catch (SocketTimeoutException e) {
            Log.w(TAG, request.getUrl() + ": " + e);
            request.deliverError(DataError.DATA_ERROR_TIMEOUT.getErrorId());
        } catch (IOException e) {
            Log.w(TAG, request.getUrl() + ": " + e);
            request.deliverError(DataError.DATA_ERROR_NETWORK_ERROR.getErrorId());
        } finally {
            // Runs on every path, including after a delivered error, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads the whole stream into memory in 4 KB chunks, closes it and decodes the bytes as UTF-8.
     * A null stream gives "".
     */
    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
