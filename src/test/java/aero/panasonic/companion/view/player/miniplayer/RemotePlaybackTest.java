package aero.panasonic.companion.view.player.miniplayer;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.view.FeaturedActivity;
import aero.panasonic.companion.view.pairing.SeatbackPairActivity;
import aero.panasonic.inflight.services.AirServerStandIn;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.weltatix.companionapp.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The seat paired through the pairing screen, then a home screen with the collapsed mini player
 * in its content.
 */
@RunWith(RobolectricTestRunner.class)
public class RemotePlaybackTest {
    private Device device;
    private Activity home;
    private ModuleMiniPlayerDelegate miniPlayer;
    private final List<Boolean> miniPlayerShown = new ArrayList<>();
    private MediaPlayerController controller;

    @Before
    public void pairAndShowTheMiniPlayer() throws Exception {
        AirServerStandIn.start();
        device = new Device();
        Activity launched = device.launch();
        launched.startActivity(new Intent(launched, SeatbackPairActivity.class));
        Activity pairing = device.settle();
        for (String key : new String[]{"4", "7", "1", "1", "Pair"}) {
            device.tap(key);
        }
        waitFor(pairing::isFinishing, 20000);
        pairing.startActivity(FeaturedActivity.createIntent(pairing, new FeaturedScreenIntentDefinition.Builder().title("Home").build()));
        home = device.settle();

        miniPlayer = ContainerManager.getInstance().createMiniPlayerDelegate(home, android.R.id.content, miniPlayerShown::add);
        miniPlayer.onCreate();
        miniPlayer.onResume();
        controller = ContainerManager.getInstance().getMediaPlayerController();
    }

    @After
    public void unpair() {
        miniPlayer.onPause();
        call("POST", "/admin/unpair");
    }

    private static String seatState() {
        return call("GET", "/admin/seat").optString("state");
    }

    @Test
    public void playPauseAndVolumeReachTheSeatAndItsStateComesBackToTheMiniPlayer() throws Exception {
        controller.play();
        waitFor(() -> "STATE_PLAYING".equals(seatState()) && device.texts().contains("Pause"), 20000);
        assertTrue(miniPlayerShown.contains(true));

        device.tap("Pause");
        waitFor(() -> "STATE_PAUSED".equals(seatState()) && device.texts().contains("Play"), 20000);

        int volume = (call("GET", "/admin/seat").getInt("volume") + 30) % 100;
        controller.setVolume(volume);
        waitFor(() -> device.texts().toString().contains("Volume " + volume + "%"), 20000);
        assertEquals(volume, call("GET", "/admin/seat").getInt("volume"));
    }

    @Test
    public void thePlaybackLocationIsTheSeatbackAndItsStopEndsThePlayback() {
        controller.play();
        waitFor(() -> device.texts().contains("Pause"), 20000);
        PlaybackLocationDialogFragment location = new PlaybackLocationDialogFragment();
        location.setStopClickListener(controller::stop);
        location.show(((AppCompatActivity) home).getSupportFragmentManager(), "location");
        device.settle();
        assertTrue(device.texts().contains("Playing on your seatback"));

        device.tap("Stop");
        waitFor(() -> "STATE_STOPPED".equals(seatState()) && !miniPlayerShown.get(miniPlayerShown.size() - 1), 20000);
        assertTrue(location.getDialog() == null || !location.getDialog().isShowing());
    }
}
