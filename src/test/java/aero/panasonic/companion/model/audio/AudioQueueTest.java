/*
 * Drives an AudioManager queue against a real MediaPlayerV1 service whose platform MediaPlayer is
 * replaced by Robolectric's shadow, so the data source each item prepares can be read back. The
 * test loads three URIs and waits for the shadow to reach PREPARED. It then reorders, removes and
 * inserts items through AudioManager and checks both its URI list and the player's playlist, which
 * it does by playing each index. It ends by stepping an AudioPlaybackStateManager through load,
 * play and a time update on the main looper.
 */
package aero.panasonic.companion.model.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.companion.concurrent.UiExecutor;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.utils.HostNameManager;

import android.media.MediaPlayer;
import android.os.Looper;

import com.weltatix.companionapp.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioQueueTest {
    /**
     * A one-element array lets the create listener lambda store a shadow; each newly created
     * MediaPlayer overwrites it, so checks always read the shadow of the player created last.
     */
    private final ShadowMediaPlayer[] decoder = new ShadowMediaPlayer[1];

    /**
     * Supplies only a URI and a content type, which is what isCurrentMediaList needs to compare a
     * media list with the queue.
     */
    private static Media song(final String mediaUri) {
        return new Media() {
            @Override
            public String getMediaUri() {
                return mediaUri;
            }

            @Override
            public String getContentType() {
                return "track";
            }
        };
    }

    private void assertPlayerPlaysInOrder(MediaPlayerV1 player, List<String> queue) {
        for (int i = 0; i < queue.size(); i++) {
            player.playlistPlayItemByIndex(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(DataSource.toDataSource("https://" + HostNameManager.getAirServerHostName() + "/media/" + queue.get(i)), decoder[0].getDataSource());
        }
    }

    @Test
    public void reorderAddAndRemoveKeepTheQueueAndThePlayerInStep() throws Exception {
        new Device();
        // Registered before the service is created, so every MediaPlayer it builds is captured.
        ShadowMediaPlayer.setCreateListener((MediaPlayer mp, ShadowMediaPlayer shadow) -> decoder[0] = shadow);
        final MediaPlayerV1[] player = new MediaPlayerV1[1];
        // player[0] is used right after initService returns, so the test relies on
        // onInitServiceComplete having run by then.
        MediaPlayerV1.initService(RuntimeEnvironment.getApplication(), new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                player[0] = (MediaPlayerV1) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        AudioPlaybackStateManager state = new AudioPlaybackStateManager();
        AudioManager audio = new AudioManager(Runnable::run, new UiExecutor(), null, state);
        audio.loadQueue(Arrays.asList("a", "b", "c"), player[0], () -> fail("loading failed"));
        // Polls for up to 5000 ms until the shadow reports the first queued item as prepared.
        AirServerStandIn.waitFor(() -> decoder[0].getState() == ShadowMediaPlayer.State.PREPARED, 5000);
        // A prepared item that has not started must reject seek with IllegalStateException;
        // reaching fail means the seek was accepted.
        try {
            player[0].seek(1000);
            fail("a prepared item that doesn't play can't seek");
        } catch (IllegalStateException expected) {
        }

        // Trace from [a, b, c]: moving 0 to 1 gives [b, a, c], moving 2 to 1 gives [b, c, a],
        // removing c gives [b, a], adding d at index 1 gives [b, d, a], and removing index 0
        // leaves [d, a].
        audio.onQueueItemMoved(0, 1, player[0]);
        audio.onQueueItemMoved(2, 1, player[0]);
        audio.removeMediaFromQueue(Arrays.asList("c"), player[0]);
        audio.addToQueue("d", 1, player[0]);
        audio.removeMediaFromQueue(0, player[0]);
        assertEquals(Arrays.asList("d", "a"), audio.getCurrentMediaUris());
        assertPlayerPlaysInOrder(player[0], new ArrayList<>(audio.getCurrentMediaUris()));

        // S1: the queue is compared with the songs' URIs; S2: loaded is the Loaded state
        assertTrue(audio.isCurrentMediaList(Arrays.asList(song("a"), song("d"))));
        // With the line above this shows that the same URIs in another order count as the current
        // list, while a list missing one of them does not.
        assertFalse(audio.isCurrentMediaList(Arrays.asList(song("a"))));
        state.setCurrent("a");
        state.onMediaLoaded();
        // The state reports loaded once media has loaded and stops doing so as soon as playback
        // starts.
        assertTrue(state.isLoaded());
        state.onMediaPlaying();
        assertFalse(state.isLoaded());
        // a time before the first duration isn't the end of the track
        state.onTimeUpdate(1000);
        // Runs two seconds of fake main-looper time, so any delayed work posted by the time update
        // executes. Playback of "a" must survive it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(state.isPlaying());
        assertEquals("a", state.currentMediaUri());
    }
}
