/*
 * Exercises MediaPlayerActivity under Robolectric's ShadowMediaPlayer. A create listener stores
 * the shadow of each new MediaPlayer in a one-element array, so helpers and tests always read the
 * latest decoder's state and position. openTheLongFlight opens the movie and waits for the decoder
 * to start and the Pause control to appear; tests then advance the main looper's clock to cause
 * buffering, control hiding and position updates. PA, decompression and lost-network events posted
 * to AirServerStandIn's admin endpoints must pause playback, which may resume only when none of
 * them is still active. The last test checks that stopping early offers a resume position on the
 * next open.
 */
package aero.panasonic.companion.view.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.companion.R;
import aero.panasonic.companion.model.playback.InflightBookmark;
import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.utils.HostNameManager;

import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.weltatix.companionapp.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaPlayerTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own Device.
     */
    private final Device device = new Device();
    /**
     * A one-element array lets the create listener's lambda assign it; it holds the newest
     * player's shadow and is null until a player is created.
     */
    private final ShadowMediaPlayer[] decoder = new ShadowMediaPlayer[1];

    @Before
    public void setUp() throws Exception {
        AirServerStandIn.start();
        // Set before each test so the listener is in place when the activity creates its player.
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> decoder[0] = shadow);
    }

    /**
     * Polls for up to 20 s; the null check covers the time before any player exists.
     */
    private void waitForState(ShadowMediaPlayer.State state) {
        AirServerStandIn.waitFor(() -> decoder[0] != null && decoder[0].getState() == state, 20000);
    }

    /**
     * Matches content descriptions, not visible text, and returns the first match or null when
     * none is found.
     */
    private View view(String description) {
        ArrayList<View> views = new ArrayList<>();
        device.current().getWindow().getDecorView().findViewsWithText(views, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return views.isEmpty() ? null : views.get(0);
    }

    /**
     * isShown is false when the view or any of its parents is not visible, so a control in a
     * hidden skin does not count.
     */
    private boolean shows(String description) {
        return view(description) != null && view(description).isShown();
    }

    private void openTheLongFlight() {
        device.open(MediaPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "movie-1", "The Long Flight"));
        // The decoder must be STARTED before the skin's Pause control is awaited.
        waitForState(ShadowMediaPlayer.State.STARTED);
        // the skin's controls after the previous button, whose background is a gradient of three colors
        AirServerStandIn.waitFor(() -> shows("Pause"), 20000);
    }

    @Test
    public void aVideoPlaysWithTheSkinWhoseButtonsPauseAndResumeAndWhoseOverlayShowsBuffering() throws Exception {
        // the stream stalls for 3 s after its first 10 s
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            // A 180000 ms duration is what time() turns into the "03:00" the skin shows: 180000 /
            // 60000 = 3 minutes and 180000 / 1000 % 60 = 0 seconds. The second argument is zero
            // preparation delay.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(180000, 0);
            info.scheduleBufferUnderrunAtOffset(10000, 3000);
            return info;
        });
        openTheLongFlight();
        // The data source is the server host's /media/ path followed by the item id passed to
        // createIntent.
        assertEquals(DataSource.toDataSource("https://" + HostNameManager.getAirServerHostName() + "/media/movie-1"), decoder[0].getDataSource());
        assertTheSkinShowsTheDecodersTime();
        assertFalse(shows("Buffering"));

        // Ten seconds of looper time reach the 10000 ms underrun offset, so the buffering overlay
        // is showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(shows("Buffering"));
        // Four more seconds bring the clock to 14 s, past the stall's end at 13 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(shows("Buffering"));
        // the controls hid 5 s into the playback; touching the player shows them again
        assertEquals(Arrays.asList("The Long Flight"), device.texts());
        device.current().findViewById(R.id.player_view).performClick();
        assertTheSkinShowsTheDecodersTime();
        device.shot("target/player.png");

        // The tap changes the decoder's state right away, so it is asserted without waiting.
        device.tap("Pause");
        assertEquals(ShadowMediaPlayer.State.PAUSED, decoder[0].getState());
        assertTrue(shows("Play"));
        device.tap("Play");
        assertEquals(ShadowMediaPlayer.State.STARTED, decoder[0].getState());
    }

    /**
     * The skin reads the decoder's position once a second: the main looper runs task by task (the
     * clock goes on to each) until the time shown is the decoder's, at the latest at the next read.
     */
    private void assertTheSkinShowsTheDecodersTime() {
        // Texts index 0 is taken to be the elapsed time. The 1000-task cap stops the loop from
        // running forever if the text never matches, and the assertion below then reports the
        // mismatch.
        for (int task = 0; task < 1000 && !device.texts().get(0).equals(time(decoder[0].getCurrentPositionRaw())); task++) {
            shadowOf(Looper.getMainLooper()).runToNextTask();
        }
        // The skin's texts are, in order, the elapsed time, the duration and the title.
        assertEquals(Arrays.asList(time(decoder[0].getCurrentPositionRaw()), "03:00", "The Long Flight"), device.texts());
    }

    /**
     * Whole minutes, then seconds within the minute, both padded to two digits; for example 42500
     * ms gives "00:42". Minutes do not wrap at 60, so 3720000 ms gives "62:00".
     */
    private static String time(int ms) {
        return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    @Test
    public void aPaFromTheEventFeedPausesThePlaybackAndItsEndResumesIt() throws Exception {
        openTheLongFlight();
        // the IFE service follows the feed once the player subscribed: the PA is sent until it arrives
        AirServerStandIn.waitFor(() -> {
            // Each try posts the PA again, because one sent before the player subscribed is never
            // delivered.
            AirServerStandIn.call("POST", "/admin/pa?state=1");
            // The main looper is drained for up to one second of real time; if playback is still
            // not paused, waitFor runs the lambda again and the PA is re-sent.
            long until = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < until && decoder[0].getState() != ShadowMediaPlayer.State.PAUSED) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            return decoder[0].getState() == ShadowMediaPlayer.State.PAUSED;
        }, 20000);
        // The overlay text may appear after the pause, so it gets its own wait.
        AirServerStandIn.waitFor(() -> device.texts().contains("Announcement in progress"), 5000);
        device.shot("target/player-pa.png");

        // Ending the only active PA must restart the decoder.
        AirServerStandIn.call("POST", "/admin/pa?state=0");
        waitForState(ShadowMediaPlayer.State.STARTED);
        AirServerStandIn.waitFor(() -> !device.texts().contains("Announcement in progress"), 5000);
    }

    @Test
    public void thePlaybackResumesOnlyWhenThePaTheDecompressionAndTheLostNetworkAllEnded() throws Exception {
        openTheLongFlight();
        // Losing the local network must pause playback by itself, before any PA or decompression.
        AirServerStandIn.callUntil("POST", "/admin/system?event=local_network_availability&state=0",
                () -> decoder[0].getState() == ShadowMediaPlayer.State.PAUSED, 20000);
        // a PA, then a decompression, each begun and ended while the network is still lost
        for (String event : new String[]{"pa?state=", "system?event=decompression&state="}) {
            AirServerStandIn.call("POST", "/admin/" + event + "1");
            AirServerStandIn.waitFor(() -> device.texts().contains("Announcement in progress"), 5000);
            AirServerStandIn.call("POST", "/admin/" + event + "0");
            AirServerStandIn.waitFor(() -> !device.texts().contains("Announcement in progress"), 5000);
            // The network is still lost, so ending the PA or decompression must leave the decoder
            // paused.
            assertEquals(ShadowMediaPlayer.State.PAUSED, decoder[0].getState());
        }
        AirServerStandIn.call("POST", "/admin/system?event=local_network_availability&state=1");
        // With the network back and nothing else active, playback restarts.
        waitForState(ShadowMediaPlayer.State.STARTED);

        // the three overlap, each ending while another still holds the playback
        AirServerStandIn.call("POST", "/admin/pa?state=1");
        waitForState(ShadowMediaPlayer.State.PAUSED);
        // Tracing the list: the PA holds the playback, then the network is lost and a
        // decompression begins. The PA's end leaves two holders, the network's return leaves the
        // decompression, and its end frees the playback, which the wait below expects to restart.
        for (String event : new String[]{"system?event=local_network_availability&state=0", "system?event=decompression&state=1",
                "pa?state=0", "system?event=local_network_availability&state=1", "system?event=decompression&state=0"}) {
            AirServerStandIn.call("POST", "/admin/" + event);
        }
        waitForState(ShadowMediaPlayer.State.STARTED);
    }

    @Test
    public void anItemStoppedBeforeItsEndOffersToResumeWhereItStoppedWhenPlayedNext() throws Exception {
        openTheLongFlight();
        // Advancing the clock 42 s moves playback to about 42 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(42));
        device.current().findViewById(R.id.player_view).performClick();
        // Integer division keeps whole seconds, for example 42730 ms gives 42.
        int seconds = decoder[0].getCurrentPositionRaw() / 1000;
        // the skin gives the stop button no background: it keeps the button's own
        assertFalse(view("Stop").getBackground() instanceof ColorDrawable);
        device.tap("Stop");
        // The bookmark is read back through the activity's bookmarkHelper field under the item id
        // "movie-1".
        InflightBookmark saved = ((MediaPlayerActivity) device.current()).bookmarkHelper.getBookmarkData("movie-1");
        assertEquals(new InflightBookmark("movie-1", "", ""), saved);

        device.open(MediaPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "movie-1", "The Long Flight"));
        // Unlike time(), minutes are not zero-padded here: 42 seconds gives "Resume from 0:42" and
        // 75 gives "Resume from 1:15".
        String offer = String.format("Resume from %d:%02d", seconds / 60, seconds % 60);
        AirServerStandIn.waitFor(() -> device.texts().contains(offer), 20000);
        // On reopen the decoder stays PREPARED, waiting for the viewer to choose the offer.
        assertEquals(ShadowMediaPlayer.State.PREPARED, decoder[0].getState());
        device.tap(offer);
        assertEquals(ShadowMediaPlayer.State.STARTED, decoder[0].getState());
        // Playback must start within 5 s after the saved whole second; for seconds = 42 that is
        // 42000 ms up to 46999 ms.
        assertTrue(decoder[0].getCurrentPositionRaw() >= seconds * 1000 && decoder[0].getCurrentPositionRaw() < seconds * 1000 + 5000);
        assertFalse(device.texts().contains(offer));
    }
}
