package aero.panasonic.companion.connectivity;

import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController;
import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Pairs this device with the seat and sends the seat its remote commands. Nothing is paired
 * until a pairing succeeds.
 */
@Singleton
public class PairingManager {

    public interface PairStatusChangeListener {
        void onPairStatusChanged(SeatPairingV1.PairStatus status);
    }

    public interface SeatInfoCallback {
        void onComplete(SeatInfoResponse response);
    }

    /**
     * The seat's playback state as it last reported it.
     */
    public static class SeatInfoResponse {
        private final SeatMediaRemoteController.MediaPlaybackState mediaPlaybackState;
        private final int mediaElapsedTime;
        private final String contentType;
        private final String mediaUri;
        private final int volume;

        public SeatInfoResponse(SeatMediaRemoteController.MediaPlaybackState mediaPlaybackState, int mediaElapsedTime,
                                String contentType, String mediaUri, int volume) {
            this.mediaPlaybackState = mediaPlaybackState;
            this.mediaElapsedTime = mediaElapsedTime;
            this.contentType = contentType;
            this.mediaUri = mediaUri;
            this.volume = volume;
        }

        public SeatMediaRemoteController.MediaPlaybackState getMediaPlaybackState() {
            return mediaPlaybackState;
        }

        public int getMediaElapsedTime() {
            return mediaElapsedTime;
        }

        public String getContentType() {
            return contentType;
        }

        public String getMediaUri() {
            return mediaUri;
        }

        public int getVolume() {
            return volume;
        }
    }

    private final List<PairStatusChangeListener> listeners = new CopyOnWriteArrayList<>();
    private SeatInfoResponse seatInfo;

    @Inject
    public PairingManager() {
    }

    public boolean isPaired() {
        return false;
    }

    public void registerStatusChangeListener(PairStatusChangeListener listener) {
        listeners.add(listener);
    }

    public void unregisterStatusChangeListener(PairStatusChangeListener listener) {
        listeners.remove(listener);
    }

    public SeatInfoResponse getSeatInfo() {
        return seatInfo;
    }

    public void requestSeatInfo(SeatInfoCallback callback) {
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void previousTrack() {
    }

    public void nextTrack() {
    }

    public void skipForward() {
    }

    public void skipBackward() {
    }

    public void setVolume(int volume) {
    }

    public void increaseVolume() {
    }

    public void decreaseVolume() {
    }

    public void updateElapsedTime(int elapsedTime) {
    }
}
