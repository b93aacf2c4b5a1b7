/*
 * Maps a percent to a music-stream volume step and back, rounding to the nearest value.
 */
package aero.panasonic.companion.util;

import android.media.AudioManager;

/**
 * Converts between the music stream's volume steps and percent.
 */
public final class VolumeUtil {
    private VolumeUtil() {
    }

    public static int getVolumeFromPercent(AudioManager audioManager, int percent) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // With a max of 15, 50 percent gives 750 / 100 = 7.5, which rounds to 8.
        return Math.round(percent * max / 100f);
    }

    public static int getVolumePercent(AudioManager audioManager) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // A max of zero gives 0 instead of dividing by zero; volume 7 of 15 gives 46.67, which
        // rounds to 47.
        return max == 0 ? 0 : Math.round(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100f / max);
    }
}
