package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * A group of controls that hides after its delay in seconds while the media plays.
 */
final class AutohideWidget extends Widget {
    String delayText;

    AutohideWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    String getDelayText() {
        return delayText;
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.AUTOHIDE;
    }
}
