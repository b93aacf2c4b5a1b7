/*
 * Plays music on the device itself and checks the playlist screen. setUp starts AirServerStandIn,
 * captures the shadow of each MediaPlayer the app creates, and installs a component whose
 * configuration allows local playback and an audio playlist. The test taps a song on a music
 * category screen and waits until the captured player has started on that song's stream. It then
 * opens the playlist screen and checks the AudioManager queue, the marked row, and the Next and
 * Stop buttons. setUp replaces the component before any screen is opened, so those screens are
 * built with this configuration.
 */
package aero.panasonic.companion.view.entertainment.playlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.configuration.MediaScreenIntentDefinition;
import aero.panasonic.companion.di.AppModule;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.audio.AudioManager;
import aero.panasonic.companion.model.media.CategoryIdentifier;
import aero.panasonic.companion.view.entertainment.MediaActivity;
import aero.panasonic.inflight.companion.di.DaggerAirlineAppComponent;
import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.utils.HostNameManager;

import android.app.Application;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.weltatix.companionapp.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
public class LocalAudioTest {
    private final Device device = new Device();
    /**
     * A one-element array lets the create listener lambda store a shadow; each new player
     * overwrites it, so checks see the most recent one.
     */
    private final ShadowMediaPlayer[] decoder = new ShadowMediaPlayer[1];
    /**
     * Taken from the playlist screen once it is open, so the test checks the same manager the
     * screen uses.
     */
    private AudioManager audioManager;

    @Before
    public void setUp() throws Exception {
        AirServerStandIn.start();
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> decoder[0] = shadow);
        // the airline's configuration plays media on the seat only: this one also plays here while not paired
        Application app = RuntimeEnvironment.getApplication();
        ContainerManager.getInstance().setComponent(DaggerAirlineAppComponent.builder().appModule(new AppModule(app,
                new AppConfiguration.Builder().playbackMode(AppConfiguration.PlaybackMode.REMOTE_AND_LOCAL).supportsAudioPlaylist(true).build())).build());
    }

    private void waitForSong(String mediaUri) {
        // The expected source is built from HostNameManager's server host name and the media URI,
        // and a song counts as playing only when the latest player is STARTED on exactly that
        // source.
        DataSource stream = DataSource.toDataSource("https://" + HostNameManager.getAirServerHostName() + "/media/" + mediaUri);
        AirServerStandIn.waitFor(() -> decoder[0] != null && stream.equals(decoder[0].getDataSource())
                && decoder[0].getState() == ShadowMediaPlayer.State.STARTED, 20000);
    }

    /**
     * Collects the tags of selected playlist rows; the checks compare them with media URIs such as
     * track-1.
     */
    private List<String> marked() {
        List<String> titles = new ArrayList<>();
        ViewGroup rows = device.current().findViewById(aero.panasonic.companion.R.id.playlist_items);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).isSelected()) {
                titles.add((String) rows.getChildAt(i).getTag());
            }
        }
        return titles;
    }

    @Test
    public void aSongOfTheMediaScreenPlaysHereAndThePlaylistScreenListsTheQueueWhereNextPlaysTheSecond() throws Exception {
        device.open(MediaActivity.createIntent(RuntimeEnvironment.getApplication(), new MediaScreenIntentDefinition.Builder()
                .categoryIdentifier(new CategoryIdentifier.UriCategoryIdentifier("music")).title("My Music Planet").showAudioPlaylist(true).build()));
        AirServerStandIn.waitFor(() -> device.texts().contains("Night Landing"), 20000);
        device.tap("Blue Sky");
        waitForSong("track-1");

        device.tap("Playlist");
        audioManager = ((PlaylistActivity) device.current()).audioManager;
        assertTrue(audioManager.isPlaying());
        assertEquals("track-1", audioManager.currentMediaUri());
        // The queue holds both songs of the category in order, with the tapped one current.
        assertEquals(Arrays.asList("track-1", "track-2"), audioManager.getCurrentMediaUris());
        AirServerStandIn.waitFor(() -> device.texts().contains("Night Landing"), 20000);
        // Each row shows the title, then the artist and duration joined by a middle dot.
        assertEquals(Arrays.asList("Blue Sky", "Deniz Kara · 3:45", "Night Landing", "Deniz Kara · 4:20"), device.texts().subList(0, 4));
        assertEquals(Arrays.asList("track-1"), marked());

        device.tap("Next");
        waitForSong("track-2");
        assertEquals("track-2", audioManager.currentMediaUri());
        assertEquals(Arrays.asList("track-2"), marked());
        // Once the second song has started, no view carries Buffering as its content description.
        ArrayList<View> buffering = new ArrayList<>();
        device.current().getWindow().getDecorView().findViewsWithText(buffering, "Buffering", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertTrue(buffering.isEmpty());
        device.shot("target/playlist.png");

        // Stop stays stopped: the play request that ran doesn't run again once the decoder is ready
        device.tap("Stop");
        // Waiting for either ready state means a restart would be seen as STARTED, instead of
        // being missed by a wait for PREPARED alone.
        AirServerStandIn.waitFor(() -> decoder[0].getState() == ShadowMediaPlayer.State.PREPARED
                || decoder[0].getState() == ShadowMediaPlayer.State.STARTED, 20000);
        assertEquals(ShadowMediaPlayer.State.PREPARED, decoder[0].getState());
        assertFalse(audioManager.isPlaying());
    }
}
