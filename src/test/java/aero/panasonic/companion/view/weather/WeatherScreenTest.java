/*
 * Opens WeatherActivity against AirServerStandIn and checks that it lists Istanbul and then
 * London, each with condition, temperature, high and low, as one run of ten texts. Switching the
 * destination to Ankara adds an unavailable message while Istanbul keeps its weather, and the
 * finally block puts the destination back. A second test stops the server before opening the
 * screen and expects only the unavailable message, with no city listed.
 */
package aero.panasonic.companion.view.weather;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.callUntil;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.configuration.WeatherScreenIntentDefinition;
import aero.panasonic.inflight.services.AirServerStandIn;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.weltatix.companionapp.Device;

@RunWith(RobolectricTestRunner.class)
public class WeatherScreenTest {

    @Test
    public void theScreenShowsTheWeatherOfTheFlightsCitiesAndACityWithoutWeatherAsUnavailable() throws Exception {
        AirServerStandIn.start();
        Device device = new Device();
        Activity screen = device.open(WeatherActivity.createIntent(RuntimeEnvironment.getApplication(), new WeatherScreenIntentDefinition.Builder().build()));

        // "Rain" belongs to London, the last city, so its arrival is taken as the list having
        // loaded.
        waitFor(() -> device.texts().contains("Rain"), 20000);
        List<String> texts = device.texts();
        assertEquals("Weather", screen.getTitle().toString());
        // Ten texts starting at Istanbul; if Istanbul is missing, indexOf gives -1 and subList
        // throws instead of failing the comparison.
        assertEquals(Arrays.asList("Istanbul", "Partly Cloudy", "19°", "High 23°C", "Low 13°C",
                "London", "Rain", "12°", "High 15°C", "Low 8°C"), texts.subList(texts.indexOf("Istanbul"), texts.indexOf("Istanbul") + 10));

        try {
            callUntil("POST", "/admin/flightdata?destination_iata=ESB&destination_icao=LTAC",
                    () -> device.texts().contains("Weather unavailable for Ankara"), 20000);
            // Only the changed destination loses its weather; Istanbul keeps its condition.
            assertTrue(device.texts().toString(), device.texts().containsAll(Arrays.asList("Istanbul", "Partly Cloudy", "Ankara")));
        } finally {
            // Only the destination is reset, since it is the only flight data this test changes.
            call("POST", "/admin/flightdata?destination_iata=LHR&destination_icao=EGLL");
        }
    }

    @Test
    public void withoutAFlightTheWeatherIsUnavailable() throws Exception {
        AirServerStandIn.stop();
        Device device = new Device();
        device.open(WeatherActivity.createIntent(RuntimeEnvironment.getApplication(), new WeatherScreenIntentDefinition.Builder().build()));

        // No wait is used, so the message must be present as soon as open returns.
        assertTrue(device.texts().toString(), device.texts().contains("Weather unavailable"));
        assertFalse(device.texts().contains("Istanbul"));
    }
}
