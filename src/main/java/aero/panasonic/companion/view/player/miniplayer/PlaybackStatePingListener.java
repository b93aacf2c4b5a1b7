package aero.panasonic.companion.view.player.miniplayer;

import aero.panasonic.companion.model.network.NetworkDao;

/**
 * Tells a new playback listener that nothing plays when the aircraft doesn't answer.
 */
public class PlaybackStatePingListener implements NetworkDao.PingListener {
    private final MediaPlayerController.PlaybackStateChangeListener listener;

    public PlaybackStatePingListener(MediaPlayerController.PlaybackStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConnectionReceived(boolean connected) {
        if (!connected) {
            listener.onPlaybackStateChange(MediaPlayerController.PlaybackState.STOPPED);
        }
    }
}
