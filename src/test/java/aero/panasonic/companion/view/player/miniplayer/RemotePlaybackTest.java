/*
 * Pairs from the drawer, then drives the home screen's mini player while reading the seat's state
 * from GET /admin/seat after each action. Each wait lasts until the seat's state and the screen's
 * texts agree. Seeking and volume go through ContainerManager's media player controller rather
 * than the UI, and the screen must show the values the seat reports back. The @After method
 * unpairs the seat for later tests.
 */
package aero.panasonic.companion.view.player.miniplayer;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.inflight.services.AirServerStandIn;

import android.app.Activity;

import com.weltatix.companionapp.Device;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the app's start: the seat paired through the drawer, then the home screen's mini player
 * following the seat's playback and its playback location stopping it.
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePlaybackTest {

    @After
    public void unpair() {
        call("POST", "/admin/unpair");
    }

    /**
     * optString does not throw when the state field is missing, so the waits keep polling instead
     * of failing.
     */
    private static String seatState() {
        return call("GET", "/admin/seat").optString("state");
    }

    @Test
    public void pairedFromTheDrawerTheHomeScreensMiniPlayerFollowsTheSeatAndStopsIt() throws Exception {
        AirServerStandIn.start();
        Device device = new Device();
        Activity home = device.launch();
        device.tap("Open menu");
        device.tap("Pair with your seat");
        for (String key : new String[]{"4", "7", "1", "1", "Pair"}) {
            device.tap(key);
        }
        // Pairing is done once the pairing screen has closed and the home activity is in front
        // again.
        waitFor(() -> device.settle() == home, 20000);
        assertTrue(call("GET", "/admin/seat").getBoolean("paired"));
        device.tap("Open menu");
        assertTrue(device.texts().contains("Your device is paired with your seat."));
        device.tap("Close menu");

        waitFor(() -> device.texts().contains("The Long Flight") && device.texts().contains("Play"), 20000);
        device.tap("Play");
        // Both the seat's playing state and the mini player's switch to a Pause button are
        // required.
        waitFor(() -> "STATE_PLAYING".equals(seatState()) && device.texts().contains("Pause"), 20000);
        device.tap("Pause");
        waitFor(() -> "STATE_PAUSED".equals(seatState()) && device.texts().contains("Play"), 20000);
        // the time that the paused seat reports shows
        ContainerManager.getInstance().getMediaPlayerController().seekTo(1234);
        waitFor(() -> device.texts().toString().contains("20:34 / 1:52:00"), 20000);
        // Adding 30 modulo 100 gives a different volume within 0 to 99; for example 80 becomes 10.
        int volume = (call("GET", "/admin/seat").getInt("volume") + 30) % 100;
        ContainerManager.getInstance().getMediaPlayerController().setVolume(volume);
        waitFor(() -> device.texts().toString().contains("Volume " + volume + "%"), 20000);
        assertEquals(volume, call("GET", "/admin/seat").getInt("volume"));

        // Tapping the title opens the playback view, which says the playback is on the seatback.
        device.tap("The Long Flight");
        assertTrue(device.texts().contains("Playing on your seatback"));
        device.tap("Stop");
        // After Stop, the seat must report stopped and the volume text must disappear from the
        // screen.
        waitFor(() -> "STATE_STOPPED".equals(seatState()) && !device.texts().toString().contains("Volume"), 20000);
    }
}
