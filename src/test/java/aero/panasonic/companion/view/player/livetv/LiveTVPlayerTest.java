/*
 * Runs the Live TV list and LiveTVMediaPlayerActivity against AirServerStandIn while the device is
 * unpaired. A channel row opens the player, whose decoder must reach STARTED on that channel's
 * stream; a PA pauses it, and the end of the PA resumes it. A channel that was stopped and
 * reopened, and then a second channel, each play again. After pairing through
 * SeatbackPairActivity, the same row opens MediaActivity instead. A create listener fills the
 * decoder array, and the @After method resets the server's pairing for later tests.
 */
package aero.panasonic.companion.view.player.livetv;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.callUntil;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.R;
import aero.panasonic.companion.view.entertainment.MediaActivity;
import aero.panasonic.companion.view.pairing.SeatbackPairActivity;
import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.utils.HostNameManager;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.weltatix.companionapp.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app as configured lets TV stations play on this device while it is not paired with the seat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTVPlayerTest {
    private final Device device = new Device();
    /**
     * Holds the newest player's shadow, set by the create listener and null until a player exists.
     */
    private final ShadowMediaPlayer[] decoder = new ShadowMediaPlayer[1];

    @Before
    public void setUp() throws Exception {
        AirServerStandIn.start();
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> decoder[0] = shadow);
    }

    @After
    public void unpair() {
        // Runs even when the test fails, so a pairing made here does not carry into later tests.
        call("POST", "/admin/unpair");
    }

    private void openLiveTv() {
        device.tap("Open menu");
        device.tap("Live TV");
        // The "2  Sky Sports" row appearing means the channel list has loaded.
        waitFor(() -> device.texts().contains("2  Sky Sports"), 20000);
    }

    /**
     * Checks the row opened the Live TV player, then waits for the decoder to be STARTED on that
     * channel's stream.
     */
    private void play(String row, String stream) {
        device.tap(row);
        assertEquals(LiveTVMediaPlayerActivity.class, device.current().getClass());
        // the device's one decoder plays the channel's stream
        DataSource source = DataSource.toDataSource("https://" + HostNameManager.getAirServerHostName() + "/media/" + stream);
        // The data-source condition stops a decoder still holding an earlier channel's stream from
        // satisfying the wait.
        waitFor(() -> decoder[0] != null && source.equals(decoder[0].getDataSource()) && decoder[0].getState() == ShadowMediaPlayer.State.STARTED, 20000);
    }

    @Test
    public void aChannelRowPlaysItsStreamHereThroughAPaUntilPaired() throws Exception {
        device.launch();
        openLiveTv();
        play("1  TRT 1", "extv://trt1");
        assertTrue(device.texts().contains("TRT 1"));
        // The PA is posted again until the decoder pauses or 20 s pass.
        callUntil("POST", "/admin/pa?state=1", () -> decoder[0].getState() == ShadowMediaPlayer.State.PAUSED, 20000);
        call("POST", "/admin/pa?state=0");
        waitFor(() -> decoder[0].getState() == ShadowMediaPlayer.State.STARTED, 20000);

        // a channel stopped plays live again, not from where it stopped
        device.current().findViewById(R.id.player_view).performClick();
        device.tap("Stop");
        device.current().onBackPressed();
        // settle after back returns to the channel list, so the next row tap works.
        device.settle();
        play("1  TRT 1", "extv://trt1");
        device.current().onBackPressed();
        device.settle();
        play("2  Sky Sports", "extv://sport");
        device.current().onBackPressed();
        Activity list = device.settle();

        list.startActivity(new Intent(list, SeatbackPairActivity.class));
        Activity pairing = device.settle();
        // The same four digits then Pair, followed by the screen finishing, are what the pairing
        // test treats as success.
        for (String key : new String[]{"4", "7", "1", "1", "Pair"}) {
            device.tap(key);
        }
        waitFor(pairing::isFinishing, 20000);
        device.settle();
        device.tap("Open menu");
        // Going Home and opening Live TV again gives a list built after the pairing.
        device.tap("Home");
        openLiveTv();
        device.tap("1  TRT 1");
        // Once paired, a channel row opens MediaActivity instead of playing on this device.
        assertEquals(MediaActivity.class, device.current().getClass());
    }
}
