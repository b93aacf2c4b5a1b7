/*
 * Sends remote-control commands to the paired seat's player and defines the value type for that
 * player's reported state. Each command is sent fire-and-forget through the shared
 * SeatPairingController with no listener, so a failure is never reported back. The seat's new
 * state arrives later as a seat event that SeatMediaPlayerInfo.fromJson reads. Commands sent
 * before the data service binds wait in the controller's queue.
 */
package aero.panasonic.inflight.services.seatpairing;

import org.json.JSONObject;

/**
 * Controls the media that plays on the paired seat. Each command goes to the seat, which applies
 * it and reports its new state through the seat's events.
 */
public class SeatMediaRemoteController {
    public enum MediaPlaybackState {STATE_PLAYING, STATE_PAUSED, STATE_STOPPED}

    /**
     * The seat's playback as it reported it: what plays, in which state, how far (in seconds) and
     * at which volume (percent).
     */
    public static class SeatMediaPlayerInfo {
        private final MediaPlaybackState mediaPlaybackState;
        private final String mediaUri;
        private final String contentType;
        private final int elapsedTime;
        private final int duration;
        private final int volume;

        SeatMediaPlayerInfo(MediaPlaybackState mediaPlaybackState, String mediaUri, String contentType, int elapsedTime,
                            int duration, int volume) {
            this.mediaPlaybackState = mediaPlaybackState;
            this.mediaUri = mediaUri;
            this.contentType = contentType;
            this.elapsedTime = elapsedTime;
            this.duration = duration;
            this.volume = volume;
        }

        /**
         * Takes the enum constant whose name equals the "state" text exactly. A missing or unknown
         * state, such as "PLAYING" without the prefix, leaves STATE_STOPPED. Missing numbers read
         * as 0 and missing strings as empty.
         */
        static SeatMediaPlayerInfo fromJson(JSONObject json) {
            MediaPlaybackState state = MediaPlaybackState.STATE_STOPPED;
            for (MediaPlaybackState value : MediaPlaybackState.values()) {
                if (value.name().equals(json.optString("state"))) {
                    state = value;
                }
            }
            return new SeatMediaPlayerInfo(state, json.optString("media_uri"), json.optString("content_type"),
                    json.optInt("elapsed_time"), json.optInt("duration"), json.optInt("volume"));
        }

        public MediaPlaybackState getMediaPlaybackState() {
            return mediaPlaybackState;
        }

        public String getMediaUri() {
            return mediaUri;
        }

        public String getContentType() {
            return contentType;
        }

        public int getElapsedTime() {
            return elapsedTime;
        }

        public int getDuration() {
            return duration;
        }

        public int getVolume() {
            return volume;
        }
    }

    /**
     * Shared with SeatPairingV1, so remote commands use the same binding, queue and client id as
     * pairing requests.
     */
    private final SeatPairingController controller;

    SeatMediaRemoteController(SeatPairingController controller) {
        this.controller = controller;
    }

    public void play() {
        // Commands without a value pass null, so the data service's query leaves the value out and
        // sends only the command name to the seat's remote path.
        controller.send("play", null, null);
    }

    public void pause() {
        controller.send("pause", null, null);
    }

    public void stop() {
        controller.send("stop", null, null);
    }

    public void previousTrack() {
        controller.send("previous", null, null);
    }

    public void nextTrack() {
        controller.send("next", null, null);
    }

    public void skipForward() {
        controller.send("skip_forward", null, null);
    }

    public void skipBackward() {
        controller.send("skip_backward", null, null);
    }

    /** volume in percent, 0 to 100. */
    public void setVolume(int volume) {
        // The value is not checked against 0 to 100 here. For example, setVolume(40) sends the
        // text "40", which the data service passes on as the value query parameter.
        controller.send("volume", String.valueOf(volume), null);
    }

    public void volumeUp() {
        controller.send("volume_up", null, null);
    }

    public void volumeDown() {
        controller.send("volume_down", null, null);
    }

    /** Moves the seat's playback to that many seconds into the media. */
    public void setElapsedTime(int seconds) {
        controller.send("elapsed_time", String.valueOf(seconds), null);
    }
}
