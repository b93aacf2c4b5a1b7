package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * Chooses soundtrack and subtitle in one list, with a title for each part.
 */
final class SoundtrackSubtitleWidget extends TrackWidget {
    String soundtrackTitle;
    String subtitleTitle;

    SoundtrackSubtitleWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    String getSoundtrackTitle() {
        return soundtrackTitle;
    }

    String getSubtitleTitle() {
        return subtitleTitle;
    }

    @Override
    WIDGET_TYPE getType() {
        return WIDGET_TYPE.SOUNDTRACK_SUBTITLE_BUTTON;
    }
}
