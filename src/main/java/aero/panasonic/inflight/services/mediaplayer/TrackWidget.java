package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * A button that chooses among the media's soundtracks or subtitles: the track it offers (by
 * language code), the title of the list and the labels of "off" and closed captions.
 */
abstract class TrackWidget extends Widget {
    static final class Track {
        private final String id;

        Track(String id) {
            this.id = id;
        }

        String getId() {
            return id;
        }

        @Override
        public String toString() {
            return id;
        }
    }

    Track track;
    String title;
    String offLabel;
    String closedCaptionLabel;

    TrackWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    Track getTrack() {
        return track;
    }

    String getTitle() {
        return title;
    }

    String getOffLabel() {
        return offLabel;
    }

    String getClosedCaptionLabel() {
        return closedCaptionLabel;
    }
}
