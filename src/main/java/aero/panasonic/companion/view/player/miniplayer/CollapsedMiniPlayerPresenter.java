package aero.panasonic.companion.view.player.miniplayer;

import aero.panasonic.companion.concurrent.UiExecutor;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.media.dao.MediaDao;

import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * Shows what the media player controller plays in the collapsed mini player: it shows while
 * something plays or is paused and hides once playback stops; its play/pause button pauses what
 * plays and plays what is paused, and its stop stops it. The media is named by its title, which
 * the media DAO gives for the media's URI.
 */
public class CollapsedMiniPlayerPresenter implements MediaPlayerController.PlaybackStateChangeListener {

    public interface View {
        void show();

        void hide();

        void showPlaying(boolean playing);

        void showMedia(String title);

        /** Elapsed time and duration in seconds, volume in percent. */
        void showProgress(int elapsedTime, int duration, int volume);
    }

    private final MediaPlayerController mediaPlayerController;
    private final MediaDao mediaDao;
    private final Executor backgroundExecutor;
    private final UiExecutor uiExecutor;
    private View view;
    private MediaPlayerController.PlaybackState playbackState = MediaPlayerController.PlaybackState.STOPPED;
    private int elapsedTime;
    private int duration;
    private int volume;

    @Inject
    public CollapsedMiniPlayerPresenter(MediaPlayerController mediaPlayerController, MediaDao mediaDao,
                                        Executor backgroundExecutor, UiExecutor uiExecutor) {
        this.mediaPlayerController = mediaPlayerController;
        this.mediaDao = mediaDao;
        this.backgroundExecutor = backgroundExecutor;
        this.uiExecutor = uiExecutor;
    }

    /** The view follows the playback from now on, starting with its current state. */
    public void attach(View view) {
        this.view = view;
        mediaPlayerController.registerListener(this);
    }

    public void detach() {
        mediaPlayerController.unregisterListener(this);
        view = null;
    }

    public void onPlayPauseClicked() {
        if (playbackState == MediaPlayerController.PlaybackState.PLAYING) {
            mediaPlayerController.pause();
        } else {
            mediaPlayerController.play();
        }
    }

    public void onStopClicked() {
        mediaPlayerController.stop();
    }

    @Override
    public void onPlaybackStateChange(MediaPlayerController.PlaybackState state) {
        playbackState = state;
        if (view == null) {
            return;
        }
        if (state == MediaPlayerController.PlaybackState.STOPPED) {
            view.hide();
        } else {
            view.showPlaying(state == MediaPlayerController.PlaybackState.PLAYING);
            view.show();
        }
    }

    @Override
    public void onMediaChange(final String mediaUri) {
        backgroundExecutor.execute(() -> {
            Media media = mediaDao.getMedia(mediaUri);
            if (media != null) {
                uiExecutor.execute(() -> {
                    if (view != null) {
                        view.showMedia(media.getTitle());
                    }
                });
            }
        });
    }

    @Override
    public void onDurationChange(int duration) {
        this.duration = duration;
        showProgress();
    }

    @Override
    public void onElapsedTimeChanged(int elapsedTime) {
        this.elapsedTime = elapsedTime;
        showProgress();
    }

    @Override
    public void onVolumeChanged(int volume) {
        this.volume = volume;
        showProgress();
    }

    private void showProgress() {
        if (view != null) {
            view.showProgress(elapsedTime, duration, volume);
        }
    }
}
