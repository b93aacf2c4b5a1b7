package aero.panasonic.companion.connectivity;

import aero.panasonic.companion.concurrent.UiExecutor;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.media.dao.MediaDao;
import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells its listeners of the paired seat's playback changes: its state, the media it plays
 * (looked up in the background), the media's duration, the elapsed time it reports and its
 * volume. An unpaired seat counts as stopped.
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
    private final MediaDao mediaDao;
    private final Executor backgroundExecutor;
    private final UiExecutor uiExecutor;

    @Inject
    public PairedPlaybackManager(MediaDao mediaDao, Executor backgroundExecutor, UiExecutor uiExecutor) {
        this.mediaDao = mediaDao;
        this.backgroundExecutor = backgroundExecutor;
        this.uiExecutor = uiExecutor;
    }

    public void registerListener(PlaybackChangeListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(PlaybackChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Tells the listeners what changed from the seat's previous report (null: none yet) to its
     * current one (null: no longer paired). The state goes first and the elapsed time, which the
     * seat reports anew each time, after it.
     */
    void onSeatInfoChanged(PairingManager.SeatInfoResponse previous, PairingManager.SeatInfoResponse current) {
        if (current == null) {
            for (PlaybackChangeListener listener : listeners) {
                listener.onPlaybackStateChanged(SeatMediaRemoteController.MediaPlaybackState.STATE_STOPPED);
            }
            return;
        }
        boolean first = previous == null;
        for (PlaybackChangeListener listener : listeners) {
            if (first || previous.getMediaPlaybackState() != current.getMediaPlaybackState()) {
                listener.onPlaybackStateChanged(current.getMediaPlaybackState());
            }
            if (first || previous.getMediaDuration() != current.getMediaDuration()) {
                listener.onDurationChanged(current.getMediaDuration());
            }
            listener.onElapsedTimeChanged(current.getMediaElapsedTime());
            if (first || previous.getVolume() != current.getVolume()) {
                listener.onVolumeChanged(current.getVolume());
            }
        }
        if (first || !current.getMediaUri().equals(previous.getMediaUri())) {
            final String mediaUri = current.getMediaUri();
            backgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final Media media = mediaDao.getMedia(mediaUri);
                    if (media != null) {
                        uiExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                for (PlaybackChangeListener listener : listeners) {
                                    listener.onRemoteMediaChanged(media);
                                }
                            }
                        });
                    }
                }
            });
        }
    }
}
