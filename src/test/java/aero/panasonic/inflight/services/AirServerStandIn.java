package aero.panasonic.inflight.services;

import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.volley.toolbox.StringRequest;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts and stops the air-server stand-in (java stubs/air-server/AirServer.java) for the tests
 * (it ends with the test run at the latest), calls its admin endpoints, and waits for background
 * work while running the main looper. Unless air.server.port is set, the test run takes a free
 * port of its own, so test runs side by side on one machine don't reach (or stop) each other's
 * stand-in.
 */
public final class AirServerStandIn {
    private static Process process;

    static {
        if (System.getProperty("air.server.port") == null) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                System.setProperty("air.server.port", String.valueOf(free.getLocalPort()));
            } catch (IOException e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    private AirServerStandIn() {
    }

    /** Starts the stand-in unless it already answers. */
    public static void start() throws Exception {
        if (call("GET", "/inflight") != null) {
            return;
        }
        File log = new File("target/air-server.log");
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/air-server/AirServer.java",
                String.valueOf(HostNameManager.getAirServerPort()))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        Process started = process;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        waitFor(() -> call("GET", "/inflight") != null, 60000);
    }

    public static void stop() throws InterruptedException {
        if (process != null) {
            // Its port is closed once the process is gone, so a request is refused at once.
            process.destroy();
            process.waitFor();
            process = null;
        }
        // A stand-in that another test class's sandbox started (this class's copy doesn't hold it)
        // is asked to stop.
        if (call("POST", "/admin/stop") != null) {
            waitFor(() -> call("GET", "/inflight") == null, 10000);
        }
    }

    /** The JSON answer of the stand-in, or null when it doesn't answer. */
    public static JSONObject call(String method, String path) {
        final JSONObject[] answer = new JSONObject[1];
        HttpAuthConnection.getInstance().perform(new StringRequest(method,
                "https://" + HostNameManager.getAirServerHostName() + path, Collections.<String, String>emptyMap(), null,
                new StringRequest.Listener() {
                    @Override
                    public void onResponse(int statusCode, String body) {
                        try {
                            answer[0] = new JSONObject(body);
                        } catch (JSONException e) {
                            // not an answer of the stand-in (it is stopping)
                        }
                    }

                    @Override
                    public void onError(int errorId) {
                    }
                }));
        return answer[0];
    }

    /**
     * Calls the admin endpoint, again every half second, until the condition holds: the event
     * feed of a service bound just now may not follow yet when the first call's event goes out.
     * Fails after timeoutMs.
     */
    public static void callUntil(String method, String path, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            call(method, path);
            try {
                waitFor(condition, 500);
                return;
            } catch (AssertionError e) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out after " + timeoutMs + " ms");
                }
            }
        }
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
