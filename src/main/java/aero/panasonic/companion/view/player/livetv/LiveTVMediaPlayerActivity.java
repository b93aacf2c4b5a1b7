package aero.panasonic.companion.view.player.livetv;

import aero.panasonic.companion.view.player.MediaPlayerActivity;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;

import android.content.Context;
import android.content.Intent;

/**
 * Plays a live TV channel on this device, on the player of MediaPlayerActivity; a channel plays
 * live at once, never from where it was stopped.
 */
public class LiveTVMediaPlayerActivity extends MediaPlayerActivity {
    public static Intent createIntent(Context context, String mediaUri, String title) {
        return MediaPlayerActivity.createIntent(context, mediaUri, title).setClass(context, LiveTVMediaPlayerActivity.class);
    }

    @Override
    protected int getBookmark(MediaPlayerV1 mediaPlayer, String mediaUri) {
        return 0;
    }
}
