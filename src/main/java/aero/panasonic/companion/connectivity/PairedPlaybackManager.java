package aero.panasonic.companion.connectivity;

import aero.panasonic.companion.model.media.Media;
import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells its listeners of the paired seat's playback changes.
 */
@Singleton
public class PairedPlaybackManager {

    public interface PlaybackChangeListener {
        void onPlaybackStateChanged(SeatMediaRemoteController.MediaPlaybackState state);

        void onRemoteMediaChanged(Media media);

        void onElapsedTimeChanged(int elapsedTime);

        void onVolumeChanged(int volume);

        void onDurationChanged(int duration);
    }

    private final List<PlaybackChangeListener> listeners = new CopyOnWriteArrayList<>();

    @Inject
    public PairedPlaybackManager() {
    }

    public void registerListener(PlaybackChangeListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(PlaybackChangeListener listener) {
        listeners.remove(listener);
    }
}
