/*
 * Marks a time widget as the duration label; its state and drawing come from TimeWidget, and only
 * getType sets it apart.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The media's duration.
 */
final class DurationWidget extends TimeWidget {
    DurationWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.DURATION_LABEL;
    }
}
