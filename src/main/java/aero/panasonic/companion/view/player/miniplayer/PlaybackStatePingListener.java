package aero.panasonic.companion.view.player.miniplayer;

import aero.panasonic.companion.model.network.NetworkDao;

/**
 * Tells a playback listener that the seat plays once the aircraft answers, and that nothing plays
 * when it doesn't.
 */
public class PlaybackStatePingListener implements NetworkDao.PingListener {
    private final MediaPlayerController.PlaybackStateChangeListener listener;

    public PlaybackStatePingListener(MediaPlayerController.PlaybackStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnectionReceived(boolean connected) {
        listener.onPlaybackStateChange(connected ? MediaPlayerController.PlaybackState.PLAYING
                : MediaPlayerController.PlaybackState.STOPPED);
    }
}
