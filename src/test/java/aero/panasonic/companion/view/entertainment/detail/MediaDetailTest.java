/*
 * Follows a movie from the side menu into its detail screen and checks how marking and unmarking
 * it as a favorite shows up. The favorites screen reflects each change. The seat's favorites list,
 * read back from AirServerStandIn's admin endpoint, reflects it only after pairing. toggle waits
 * for each state label, so taps never land before the detail screen has shown its favorite state.
 */
package aero.panasonic.companion.view.entertainment.detail;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import aero.panasonic.companion.view.pairing.SeatbackPairActivity;
import aero.panasonic.inflight.services.AirServerStandIn;

import android.content.Intent;

import com.weltatix.companionapp.Device;

import java.util.List;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaDetailTest {
    private final Device device = new Device();

    @After
    public void tearDown() throws Exception {
        AirServerStandIn.stop();
    }

    /**
     * Reads the seat's favorites as a JSON array string; a parse failure fails the test as an
     * AssertionError instead of a checked exception.
     */
    private static String seatFavorites() {
        try {
            return call("GET", "/admin/favorites").getJSONArray("favorites").toString();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the favorite control once it shows, then waits until it shows the other state. */
    private void toggle(String from, String to) {
        waitFor(() -> device.texts().contains(from), 20000);
        device.tap(from);
        waitFor(() -> device.texts().contains(to), 20000);
    }

    @Test
    public void aMovieMarkedOnItsDetailIsAFavoriteUntilUnmarkedAndOnTheSeatWhilePaired() throws Exception {
        AirServerStandIn.start();
        device.launch();
        device.tap("Open menu");
        device.tap("Cinema");
        device.tap("The Long Flight");
        toggle("Add to favorites", "Remove from favorites");
        device.tap("Navigate up");
        device.tap("Open menu");
        device.tap("Favorites");
        waitFor(() -> device.texts().contains("The Long Flight"), 20000);
        List<String> texts = device.texts();
        // The movie is listed directly after its Movies heading.
        assertEquals(texts.indexOf("Movies") + 1, texts.indexOf("The Long Flight"));

        device.tap("The Long Flight");
        toggle("Remove from favorites", "Add to favorites");
        device.tap("Navigate up");
        waitFor(() -> device.texts().contains("The media you mark as favorites show here."), 20000);
        // Before pairing, the seat still holds only movie-3, so the device's favorite did not
        // reach it.
        assertEquals("[\"movie-3\"]", seatFavorites());

        // The pair screen is started directly from the current activity, and settle lets it come
        // up before the digits are tapped.
        device.current().startActivity(new Intent(device.current(), SeatbackPairActivity.class));
        device.settle();
        for (String digit : new String[]{"4", "7", "1", "1"}) {
            device.tap(digit);
        }
        device.tap("Pair");
        device.tap("Open menu");
        device.tap("Cinema");
        device.tap("The Long Flight");
        toggle("Add to favorites", "Remove from favorites");
        // Once paired, marking the movie appends movie-1 after movie-3 on the seat and unmarking
        // it leaves movie-3 alone; the seat is polled because its update can follow the label
        // change.
        waitFor(() -> seatFavorites().equals("[\"movie-3\",\"movie-1\"]"), 20000);
        toggle("Remove from favorites", "Add to favorites");
        waitFor(() -> seatFavorites().equals("[\"movie-3\"]"), 20000);
    }
}
