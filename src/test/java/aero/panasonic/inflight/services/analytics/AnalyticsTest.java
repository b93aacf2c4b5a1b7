package aero.panasonic.inflight.services.analytics;

import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;

import android.app.Application;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {
    private Application app;
    private AnalyticsV1 analytics;

    @Before
    public void setUp() throws Exception {
        AirServerStandIn.start();
        app = RuntimeEnvironment.getApplication();
        DeviceServices.install(app);
        AnalyticsV1.initService(app, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                analytics = (AnalyticsV1) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        // the service bindings connect before the test sends anything, as on a device by the time a
        // user acts: the controller's thread then sends each request itself, in order
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Fetches the whole list again on each call, so a waitFor condition built on it sees new
     * events as they arrive.
     */
    private static JSONArray kept() {
        return AirServerStandIn.call("GET", "/admin/analytics").optJSONArray("events");
    }

    @Test
    public void appStateScreenAndLanguageChangesAreKeptByTheStandIn() throws Exception {
        // Index where this test's events start; five are expected: start, one screen change, two
        // language changes and stop.
        int before = kept().length();
        analytics.applicationStart();
        // once it is kept, the controller's thread is running and takes the next events in turn
        waitFor(() -> kept().length() > before, 20000);
        analytics.screenChange("featured", "movies");
        analytics.languageChange("Türkçe");
        analytics.languageChange("Deutsch");
        analytics.applicationStop();
        waitFor(() -> kept().length() >= before + 5, 20000);

        JSONArray events = kept();
        // The expected app name is the text of the application's label resource, sent as the start
        // event's first parameter.
        String label = app.getString(app.getApplicationInfo().labelRes);
        assertEquals(label, events.getJSONObject(before).getJSONArray("params").getString(0));
        // state is 1 for applicationStart and 0 for applicationStop, as the first and fifth events
        // show.
        assertEquals(1, events.getJSONObject(before).getInt("state"));
        // screenChange's two arguments are padded with three empty strings to make five
        // parameters.
        assertEquals("[\"featured\",\"movies\",\"\",\"\",\"\"]", events.getJSONObject(before + 1).getJSONArray("params").toString());
        // Each language change carries the previous and the new language; the first change's
        // previous language is English.
        assertEquals("[\"English\",\"Türkçe\"]", events.getJSONObject(before + 2).getJSONArray("params").toString());
        assertEquals("[\"Türkçe\",\"Deutsch\"]", events.getJSONObject(before + 3).getJSONArray("params").toString());
        assertEquals(0, events.getJSONObject(before + 4).getInt("state"));
    }

    @Test
    public void aLabelGivenAsPlainTextIsSentAsTheAppName() throws Exception {
        // With labelRes cleared to 0, the name comes from nonLocalizedLabel, so the plain-text
        // label is what applicationStart sends.
        app.getApplicationInfo().labelRes = 0;
        app.getApplicationInfo().nonLocalizedLabel = "Companion";
        int before = kept().length();
        analytics.applicationStart();
        waitFor(() -> kept().length() > before, 20000);
        assertEquals("Companion", kept().getJSONObject(before).getJSONArray("params").getString(0));
    }

    @Test
    public void withTheStandInStoppedTheErrorIsLogged() throws Exception {
        AirServerStandIn.stop();
        analytics.screenChange("featured", "movies");
        // ShadowLog collects android.util.Log output under Robolectric; the wait ends when the
        // AnalyticsController tag has this exact message.
        waitFor(() -> ShadowLog.getLogsForTag("AnalyticsController").stream()
                .anyMatch(log -> log.msg.equals("request error: DATA_ERROR_NO_CONNECTION_ERROR")), 20000);
    }
}
