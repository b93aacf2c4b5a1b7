/*
 * Marks a time widget as the played-time label; its state and drawing come from TimeWidget, and
 * only getType sets it apart.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The played time.
 */
final class CurrentTimeWidget extends TimeWidget {
    CurrentTimeWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.CURRENT_TIME_LABEL;
    }
}
