/*
 * A plain Widget with no settings of its own; the only thing it adds is reporting SOUND_INDICATOR
 * as its type.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * Shows whether the sound is on.
 */
final class SoundIndicatorWidget extends Widget {
    SoundIndicatorWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.SOUND_INDICATOR;
    }
}
