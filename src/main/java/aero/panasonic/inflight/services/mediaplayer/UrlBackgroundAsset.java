package aero.panasonic.inflight.services.mediaplayer;

/**
 * An image by URL; a URL without "http" is relative to the skin's asset base URL.
 */
final class UrlBackgroundAsset extends BackgroundAsset {
    private final String url;

    UrlBackgroundAsset(String url) {
        this.url = url;
    }

    String getUrl() {
        return url;
    }
}
