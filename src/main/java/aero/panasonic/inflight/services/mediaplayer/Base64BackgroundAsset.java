package aero.panasonic.inflight.services.mediaplayer;

/**
 * An image carried in the skin itself, Base64-encoded.
 */
final class Base64BackgroundAsset extends BackgroundAsset {
    private final String data;

    Base64BackgroundAsset(String data) {
        this.data = data;
    }

    String getData() {
        return data;
    }
}
