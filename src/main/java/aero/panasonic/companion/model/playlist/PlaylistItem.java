package aero.panasonic.companion.model.playlist;

/**
 * One entry of a playlist as its screen shows it.
 */
public class PlaylistItem {
    private final String mediaUri;
    private final String title;
    private final String subtitle;

    public PlaylistItem(String mediaUri, String title, String subtitle) {
        this.mediaUri = mediaUri;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getMediaUri() {
        return mediaUri;
    }

    public String getTitle() {
        return title;
    }

    /** The performer and duration of a song, or null. */
    public String getSubtitle() {
        return subtitle;
    }
}
