package aero.panasonic.companion.view.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.utils.HostNameManager;

import android.media.MediaPlayer;

import com.weltatix.companionapp.Device;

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
    private final Device device = new Device();
    private final ShadowMediaPlayer[] decoder = new ShadowMediaPlayer[1];

    @Before
    public void setUp() throws Exception {
        AirServerStandIn.start();
        ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> decoder[0] = shadow);
    }

    private void waitForState(ShadowMediaPlayer.State state) {
        AirServerStandIn.waitFor(() -> decoder[0] != null && decoder[0].getState() == state, 20000);
    }

    @Test
    public void aVideoOpensThePlayerWithItsSkinAndPausesAndResumes() throws Exception {
        device.open(MediaPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "movie-1", "The Long Flight"));
        waitForState(ShadowMediaPlayer.State.STARTED);
        AirServerStandIn.waitFor(() -> device.texts().contains("00:00"), 20000);
        device.shot("target/player.png");
        assertEquals(DataSource.toDataSource("https://" + HostNameManager.getAirServerHostName() + "/media/movie-1"), decoder[0].getDataSource());
        device.tap("Pause");
        assertEquals(ShadowMediaPlayer.State.PAUSED, decoder[0].getState());
        device.tap("Play");
        assertEquals(ShadowMediaPlayer.State.STARTED, decoder[0].getState());
    }
}
