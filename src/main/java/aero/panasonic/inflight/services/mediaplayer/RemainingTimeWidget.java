/*
 * A TimeWidget whose only addition is its type, REMAINING_TIME_LABEL; SkinParser picks it for that
 * type and sets its format.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The time left to play.
 */
final class RemainingTimeWidget extends TimeWidget {
    RemainingTimeWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.REMAINING_TIME_LABEL;
    }
}
