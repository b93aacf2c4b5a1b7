package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * A time label of the skin, shown in its format ("mm:ss", "hh:mm:ss").
 */
abstract class TimeWidget extends Widget {
    String format;

    TimeWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    String getFormat() {
        return format;
    }
}
