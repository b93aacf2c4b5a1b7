/*
 * Drives the home screen's weather card against AirServerStandIn. It first waits for the card to
 * show London's condition and temperatures, then checks that a click on the card starts
 * WeatherActivity. It then changes the flight data through the server's admin endpoints to see how
 * the card reports weather it lacks. The steps run in order: the destination switches to Ankara,
 * an arrival-time update must not bring back London's "Rain", and closing the flight leaves plain
 * "Weather unavailable". The finally block restores the open LHR flight, so later tests start from
 * the same flight data.
 */
package aero.panasonic.companion.view.featured;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.callUntil;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition;
import aero.panasonic.companion.view.FeaturedActivity;
import aero.panasonic.companion.view.weather.WeatherActivity;
import aero.panasonic.inflight.services.AirServerStandIn;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.weltatix.companionapp.Device;

@RunWith(RobolectricTestRunner.class)
public class FeaturedWeatherCardTest {

    @Test
    public void theCardShowsTheDestinationsWeatherOrItsUnavailabilityAndOpensTheWeatherScreen() throws Exception {
        AirServerStandIn.start();
        Device device = new Device();
        Activity featured = device.open(FeaturedActivity.createIntent(RuntimeEnvironment.getApplication(),
                new FeaturedScreenIntentDefinition.Builder().title("Home").build()));

        // Seeing "London" only shows that loading has begun, so the next assertion demands all
        // five texts at once and prints the visible texts if any is missing.
        waitFor(() -> device.texts().contains("London"), 20000);
        assertTrue(device.texts().toString(), device.texts().containsAll(Arrays.asList("London", "Rain", "12°", "15°C", "8°C")));
        featured.findViewById(R.id.card).performClick();
        // getNextStartedActivity reads the intent the click recorded, so the weather screen is
        // checked by class name without being launched.
        assertEquals(WeatherActivity.class.getName(), shadowOf(featured).getNextStartedActivity().getComponent().getClassName());

        try {
            // The POST changes the destination, and the wait up to 20 s ends only once the card
            // names Ankara as lacking weather.
            callUntil("POST", "/admin/flightdata?destination_iata=ESB&destination_icao=LTAC",
                    () -> device.texts().contains("Weather unavailable for Ankara"), 20000);
            // the flight's next data doesn't bring back London's weather for Ankara
            callUntil("POST", "/admin/flightdata?estimated_arrival_time=2024-05-04T13:05:00Z",
                    () -> device.texts().contains("Departs 09:10 · Arrives 13:05"), 20000);
            // With "Rain" gone after the arrival update, the card has not fallen back to the
            // previous destination's weather.
            assertFalse(device.texts().toString(), device.texts().contains("Rain"));
            call("POST", "/admin/flightdata?flight_state=close");
            waitFor(() -> device.texts().contains("Weather unavailable"), 20000);
        } finally {
            // Runs even when an assertion fails, putting back the state, destination and arrival
            // time that the first wait expects.
            call("POST", "/admin/flightdata?flight_state=open&destination_iata=LHR&destination_icao=EGLL&estimated_arrival_time=2024-05-04T12:55:00Z");
        }
    }
}
