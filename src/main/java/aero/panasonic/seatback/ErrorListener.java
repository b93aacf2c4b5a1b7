package aero.panasonic.seatback;

/**
 * Hears that a playback request failed.
 */
public interface ErrorListener {
    void onError();
}
