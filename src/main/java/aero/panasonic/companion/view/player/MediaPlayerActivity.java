package aero.panasonic.companion.view.player;

import aero.panasonic.companion.configuration.MediaPlayerScreenIntentDefinition;
import aero.panasonic.companion.view.BaseActivity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen that the component injects and the menu opens; it shows the base chrome only.
 */
public class MediaPlayerActivity extends BaseActivity {
    public static Intent createVideoNewsIntent(Context context, MediaPlayerScreenIntentDefinition definition) {
        return new Intent(context, MediaPlayerActivity.class);
    }
}
