package aero.panasonic.inflight.services.mediaplayer;

/**
 * Plays media on this device.
 */
public class MediaPlayerV1 {
    public void stop() {
    }
}
