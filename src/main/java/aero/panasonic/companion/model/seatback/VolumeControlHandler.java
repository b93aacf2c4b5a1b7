package aero.panasonic.companion.model.seatback;

import aero.panasonic.companion.util.VolumeUtil;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.IntRange;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This class is used to control the streaming volume of this device and register for changes to it
 */
@Singleton
public class VolumeControlHandler {
    private final AudioManager audioManager;
    private final Context context;
    private final Handler handler;

    private VolumeChangeContentObserver volumeChangeContentObserver;

    /**
     * Public constructor. Should only be instantiated once.
     *
     * @param audioManager  the audio manager service. Fetch using getSystemService(Context.AUDIO_SERVICE)
     * @param context       the activity context. Used for ContentResolver
     * @param handler       the handler (please use a static one, to avoid memory leaks)
     */
    @Inject
    public VolumeControlHandler (AudioManager audioManager, Context context, Handler handler) {
        this.audioManager = audioManager;
        this.context = context;
        this.handler = handler;
    }

    /**
     * this sets the local streaming volume of the device.
     *
     * @param volume vol (between 0 - 100)
     */
    public void setVolume(int volume) {
        // The 0 to 100 percent is converted by VolumeUtil to the index used by setStreamVolume
        // before the music stream is changed.
        int vol = VolumeUtil.getVolumeFromPercent(audioManager, volume);
        // FLAG_SHOW_UI shows the system volume panel, so every call is visible to the user.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, vol, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Registers a callback for changes to this devices streaming volume
     *
     * @param listener The listener to register getVolume and cancel updates to the user
     */
    public void registerListener(final VolumeChangeListener listener) {
        // The listener receives the current level right away, so it does not have to wait for the
        // first change before it has a value.
        listener.onVolumeChanged(VolumeUtil.getVolumePercent(audioManager));
        // The observer watches the whole system settings URI, descendants included, so onChange
        // can fire for unrelated settings. The listener then gets the current percent again. The
        // field keeps only the most recent observer, and unregisterListener acts on that one.
        context.getContentResolver().registerContentObserver(
                android.provider.Settings.System.CONTENT_URI, true,
                volumeChangeContentObserver =
                        new VolumeChangeContentObserver(handler, audioManager, listener));
    }

    /**
     * Gets the current streaming volume of the device.
     * @return the percent volume (between 0 - 100)
     */
    public int getVolume () {
        return VolumeUtil.getVolumePercent(audioManager);
    }

    /**
     * Unregisters the volume change listener.
     */
    public void unregisterListener () {
        // Calling this before registerListener does nothing.
        if (volumeChangeContentObserver != null) {
            context.getContentResolver().unregisterContentObserver(volumeChangeContentObserver);
        }
    }

    /**
     * Private inner class for listening and getting volume of this device changes
     */
    private static class VolumeChangeContentObserver extends ContentObserver {
        private final AudioManager audioManager;
        private final VolumeChangeListener volumeChangeListener;

        /**
         * Public constructor. Should only be instantiated by VolumeControlHandler.
         * @param handler                   the handler (should use a static one to avoid memory leaks)
         * @param audioManager              the audio manager service. Fetch using getSystemService(Context.AUDIO_SERVICE)
         * @param volumeChangeListener      callback for when the streaming volume changes.
         */
        public VolumeChangeContentObserver(Handler handler,
                                           AudioManager audioManager,
                                           VolumeChangeListener volumeChangeListener) {
            super(handler);
            this.audioManager = audioManager;
            this.volumeChangeListener = volumeChangeListener;
        }

        /**
         * Changes reported by this observer itself are not delivered back to it.
         */
        @Override
        public boolean deliverSelfNotifications() {
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Runs on the handler supplied at construction, so the listener is called on that
            // handler's thread.
            super.onChange(selfChange);
            int volumePercent = VolumeUtil.getVolumePercent(audioManager);
            volumeChangeListener.onVolumeChanged(volumePercent);
        }
    }

    /**
     * Interface for listening for changes in the local streaming volume
     */
    public interface VolumeChangeListener {
        /**
         * Callback for when the streaming volume changes.
         *
         * @param volumePercent the percent volume of the device
         */
        void onVolumeChanged(final @IntRange(from = 0, to = 100) int volumePercent);
    }
}
