package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * The large play button over the media, with the seconds after which it hides.
 */
final class PlayOverlayWidget extends Widget {
    String timeoutText;

    PlayOverlayWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    String getTimeoutText() {
        return timeoutText;
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.PLAY_BUTTON_OVERLAY;
    }
}
