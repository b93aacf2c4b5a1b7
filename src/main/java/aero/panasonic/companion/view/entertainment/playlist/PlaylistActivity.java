package aero.panasonic.companion.view.entertainment.playlist;

import aero.panasonic.companion.configuration.AudioPlaylistScreenIntentDefinition;
import aero.panasonic.companion.configuration.VideoPlaylistScreenIntentDefinition;
import aero.panasonic.companion.view.BaseActivity;

import android.content.Context;
import android.content.Intent;

/**
 * The audio or video playlist.
 */
public class PlaylistActivity extends BaseActivity {
    private static final String EXTRA_AUDIO = "extra:audio";

    public static Intent createAudioPlaylistIntent(Context context, AudioPlaylistScreenIntentDefinition definition) {
        return new Intent(context, PlaylistActivity.class).putExtra(EXTRA_AUDIO, true);
    }

    public static Intent createVideoPlaylistIntent(Context context, VideoPlaylistScreenIntentDefinition definition) {
        return new Intent(context, PlaylistActivity.class).putExtra(EXTRA_AUDIO, false);
    }
}
