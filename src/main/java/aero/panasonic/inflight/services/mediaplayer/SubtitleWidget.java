/*
 * A TrackWidget that adds no state or behaviour; only its reported type, SUBTITLE_BUTTON, sets it
 * apart from the other track buttons.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * Chooses the subtitle.
 */
final class SubtitleWidget extends TrackWidget {
    SubtitleWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.SUBTITLE_BUTTON;
    }
}
