package aero.panasonic.companion.view.player;

import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;

/**
 * Hands out this device's media player once it is ready.
 */
public class MediaPlayerProvider {

    public interface OnMediaPlayerInitializedCallback {
        void onMediaPlayerInitialized(MediaPlayerV1 mediaPlayerV1);

        void onError(Exception e);
    }

    private final MediaPlayerV1 mediaPlayer = new MediaPlayerV1();

    public void provideMediaPlayer(OnMediaPlayerInitializedCallback callback) {
        callback.onMediaPlayerInitialized(mediaPlayer);
    }
}
