package aero.panasonic.companion.connectivity;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController;
import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Pairs this device with the seat (the passenger types the pairing code that the seat's screen
 * shows) and sends the seat its remote commands while paired. Pairing and unpairing reach the
 * status listeners; the seat's playback changes go to the PairedPlaybackManager. Nothing is
 * paired until a pairing succeeds. Listeners and callbacks are called on the main thread.
 */
@Singleton
public class PairingManager {
    private static final Logger LOG = LoggerFactory.getLogger(PairingManager.class);

    public interface PairStatusChangeListener {
        void onPairStatusChanged(SeatPairingV1.PairStatus status);
    }

    public interface SeatInfoCallback {
        void onComplete(SeatInfoResponse response);
    }

    public interface PairCallback {
        void onPaired();

        void onError(SeatPairingV1.Error error);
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
        private final int mediaDuration;

        public SeatInfoResponse(SeatMediaRemoteController.MediaPlaybackState mediaPlaybackState, int mediaElapsedTime,
                                String contentType, String mediaUri, int volume, int mediaDuration) {
            this.mediaPlaybackState = mediaPlaybackState;
            this.mediaElapsedTime = mediaElapsedTime;
            this.contentType = contentType;
            this.mediaUri = mediaUri;
            this.volume = volume;
            this.mediaDuration = mediaDuration;
        }

        SeatInfoResponse(SeatMediaRemoteController.SeatMediaPlayerInfo info) {
            this(info.getMediaPlaybackState(), info.getElapsedTime(), info.getContentType(), info.getMediaUri(),
                    info.getVolume(), info.getDuration());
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

        public int getMediaDuration() {
            return mediaDuration;
        }
    }

    private final PairedPlaybackManager pairedPlaybackManager;
    private final List<PairStatusChangeListener> listeners = new CopyOnWriteArrayList<>();
    private SeatPairingV1 seatPairing;
    private SeatInfoResponse seatInfo;

    @Inject
    public PairingManager(Context context, InFlight inFlight, PairedPlaybackManager pairedPlaybackManager) {
        this.pairedPlaybackManager = pairedPlaybackManager;
        SeatPairingV1.initService(context, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                seatPairing = (SeatPairingV1) service;
                seatPairing.setSeatEventListener(seatEventListener);
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
                LOG.warn("Seat pairing unavailable: {}", error);
            }
        }, inFlight);
    }

    private final SeatPairingV1.SeatEventListener seatEventListener = new SeatPairingV1.SeatEventListener() {
        @Override
        public void onPairStatusChanged(SeatPairingV1.PairStatus status) {
            if (status == SeatPairingV1.PairStatus.NOT_PAIRED) {
                SeatInfoResponse previous = seatInfo;
                seatInfo = null;
                pairedPlaybackManager.onSeatInfoChanged(previous, null);
            }
            for (PairStatusChangeListener listener : listeners) {
                listener.onPairStatusChanged(status);
            }
        }

        @Override
        public void onSeatMediaPlayerInfoChanged(SeatMediaRemoteController.SeatMediaPlayerInfo info) {
            // Kept before the playback listeners hear of it, so getSeatInfo() already tells the new state.
            SeatInfoResponse previous = seatInfo;
            seatInfo = new SeatInfoResponse(info);
            pairedPlaybackManager.onSeatInfoChanged(previous, seatInfo);
        }
    };

    public boolean isPaired() {
        return seatPairing != null && seatPairing.getPairStatus() == SeatPairingV1.PairStatus.PAIRED;
    }

    /**
     * Pairs with the seat whose screen shows pairingCode; a wrong code is refused with
     * ERROR_INVALID_PAIRING_CODE.
     */
    public void pair(String pairingCode, final PairCallback callback) {
        if (seatPairing == null) {
            callback.onError(SeatPairingV1.Error.ERROR_CONNECTION);
            return;
        }
        seatPairing.pair(pairingCode, new SeatPairingV1.PairingListener() {
            @Override
            public void onPaired() {
                callback.onPaired();
            }

            @Override
            public void onPairingError(SeatPairingV1.Error error) {
                callback.onError(error);
            }
        });
    }

    public void unpair() {
        if (seatPairing != null) {
            seatPairing.unpair();
        }
    }

    public void registerStatusChangeListener(PairStatusChangeListener listener) {
        listeners.add(listener);
    }

    public void unregisterStatusChangeListener(PairStatusChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * The seat's state as it last reported it; null while not paired.
     */
    public SeatInfoResponse getSeatInfo() {
        return seatInfo;
    }

    /**
     * Asks the paired seat for its state, which is kept before the callback hears it. Nothing is
     * called back while not paired or when the seat doesn't answer.
     */
    public void requestSeatInfo(final SeatInfoCallback callback) {
        if (!isPaired()) {
            return;
        }
        seatPairing.requestSeatMediaPlayerInfo(new SeatPairingV1.SeatMediaPlayerInfoListener() {
            @Override
            public void onSeatMediaPlayerInfoReceived(SeatMediaRemoteController.SeatMediaPlayerInfo info) {
                seatInfo = new SeatInfoResponse(info);
                callback.onComplete(seatInfo);
            }

            @Override
            public void onError(SeatPairingV1.Error error) {
                LOG.warn("No seat info: {}", error);
            }
        });
    }

    /**
     * Adds to the paired seat's favorites the media URIs of add that it lacks and removes those of
     * remove; the listener hears the seat's favorites after the change, or ERROR_NOT_PAIRED.
     */
    public void updateSeatFavorites(List<String> add, List<String> remove, SeatPairingV1.SeatFavoritesListener listener) {
        if (!isPaired()) {
            listener.onError(SeatPairingV1.Error.ERROR_NOT_PAIRED);
            return;
        }
        seatPairing.updateSeatFavorites(add, remove, listener);
    }

    /** The paired seat's remote control, or null while not paired. */
    private SeatMediaRemoteController remote() {
        return isPaired() ? seatPairing.getSeatMediaRemoteController() : null;
    }

    public void play() {
        if (remote() != null) {
            remote().play();
        }
    }

    public void pause() {
        if (remote() != null) {
            remote().pause();
        }
    }

    public void stop() {
        if (remote() != null) {
            remote().stop();
        }
    }

    public void previousTrack() {
        if (remote() != null) {
            remote().previousTrack();
        }
    }

    public void nextTrack() {
        if (remote() != null) {
            remote().nextTrack();
        }
    }

    public void skipForward() {
        if (remote() != null) {
            remote().skipForward();
        }
    }

    public void skipBackward() {
        if (remote() != null) {
            remote().skipBackward();
        }
    }

    public void setVolume(int volume) {
        if (remote() != null) {
            remote().setVolume(volume);
        }
    }

    public void increaseVolume() {
        if (remote() != null) {
            remote().volumeUp();
        }
    }

    public void decreaseVolume() {
        if (remote() != null) {
            remote().volumeDown();
        }
    }

    public void updateElapsedTime(int elapsedTime) {
        if (remote() != null) {
            remote().setElapsedTime(elapsedTime);
        }
    }
}
