/*
 * Declares the playback commands a mini player can issue and the listener through which an
 * implementation reports state, media, duration, elapsed time and volume. Presenters register in
 * attach and unregister in detach. The collapsed presenter passes duration and elapsed time on as
 * seconds, and volume as a percent.
 */
package aero.panasonic.companion.view.player.miniplayer;

/**
 * Controls what plays, wherever it plays, and tells its listeners of the changes.
 */
public interface MediaPlayerController {

    enum PlaybackState {PLAYING, PAUSED, STOPPED}

    interface PlaybackStateChangeListener {
        void onPlaybackStateChange(PlaybackState state);

        void onMediaChange(String mediaUri);

        void onDurationChange(int duration);

        void onElapsedTimeChanged(int elapsedTime);

        void onVolumeChanged(int volume);
    }

    void play();

    void pause();

    void stop();

    void previousTrack();

    void nextTrack();

    void jumpForward();

    void jumpBackward();

    void setVolume(int volume);

    void increaseVolume();

    void decreaseVolume();

    void seekTo(int seconds);

    void registerListener(PlaybackStateChangeListener listener);

    void unregisterListener(PlaybackStateChangeListener listener);
}
