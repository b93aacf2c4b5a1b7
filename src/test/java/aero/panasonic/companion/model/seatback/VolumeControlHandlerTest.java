/*
 * Gives the music stream a maximum of 20 steps in Robolectric's audio shadow, then checks that
 * VolumeControlHandler turns a percentage into steps and back and tells its listener after a
 * system settings change.
 */
package aero.panasonic.companion.model.seatback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VolumeControlHandlerTest {

    @Test
    public void setsReadsAndHearsTheVolumeInPercent() {
        Context context = RuntimeEnvironment.getApplication();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audioManager).setStreamMaxVolume(20);
        VolumeControlHandler handler = new VolumeControlHandler(audioManager, context, new Handler(Looper.getMainLooper()));
        List<Integer> heard = new ArrayList<>();
        handler.registerListener(heard::add);

        // 40 percent of 20 steps is 8, the stream volume asserted below.
        handler.setVolume(40);
        // Sends the change notice the system would send for a settings change. Idling the main
        // looper then lets the handler's observer run and report to the listener.
        context.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(8, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(40, handler.getVolume());
        assertEquals(40, (int) heard.get(heard.size() - 1));
        handler.unregisterListener();
    }
}
