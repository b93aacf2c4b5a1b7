package aero.panasonic.inflight.services.seatpairing;

/**
 * Controls the media that plays on the paired seat.
 */
public class SeatMediaRemoteController {
    public enum MediaPlaybackState {STATE_PLAYING, STATE_PAUSED, STATE_STOPPED}
}
