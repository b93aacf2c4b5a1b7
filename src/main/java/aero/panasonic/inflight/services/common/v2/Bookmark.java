package aero.panasonic.inflight.services.common.v2;

/**
 * Where to resume a media item: its URI, the language it was played in and the elapsed seconds.
 * Two bookmarks are the same place when URI and language match.
 */
public class Bookmark {
    private final String mediaUri;
    private final String languageCode;
    private final int elapsedTime;

    public Bookmark(String mediaUri, String languageCode, int elapsedTime) {
        this.mediaUri = mediaUri;
        this.languageCode = languageCode;
        this.elapsedTime = elapsedTime;
    }

    public String getMediaUri() {
        return mediaUri;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    @Override
    public String toString() {
        return "media_uri=" + mediaUri + ";language_code=" + languageCode + ";elapsed_time=" + elapsedTime;
    }
}
