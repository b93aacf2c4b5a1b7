package aero.panasonic.companion.view.player;

import android.app.Activity;
import android.view.View;

import javax.inject.Inject;

/**
 * Makes the media player provider for a screen and the view the player draws in.
 */
public class MediaPlayerProviderFactory {
    @Inject
    public MediaPlayerProviderFactory() {
    }

    public MediaPlayerProvider create(Activity activity, View view) {
        return new MediaPlayerProvider();
    }
}
