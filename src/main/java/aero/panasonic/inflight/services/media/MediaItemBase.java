package aero.panasonic.inflight.services.media;

/**
 * A media item of the aircraft, named by its media URI.
 */
public class MediaItemBase {
    private final String mediaUri;

    public MediaItemBase(String mediaUri) {
        this.mediaUri = mediaUri;
    }

    public String getMediaUri() {
        return mediaUri;
    }

    @Override
    public String toString() {
        return mediaUri;
    }
}
