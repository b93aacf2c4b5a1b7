/*
 * Widget carrying one text, typed as LABEL; text is package-visible, is not set here, and stays
 * null until something in the package assigns it.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * A text of the skin.
 */
final class LabelWidget extends Widget {
    String text;

    LabelWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    String getText() {
        return text;
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.LABEL;
    }
}
