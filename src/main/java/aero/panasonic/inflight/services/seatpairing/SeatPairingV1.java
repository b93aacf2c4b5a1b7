package aero.panasonic.inflight.services.seatpairing;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairs this device with the passenger's seat: the device sends the pairing code that the seat's
 * screen shows. While paired, the seat's playback state reaches the event listener on each change
 * and the seat takes remote commands through getSeatMediaRemoteController(). Listeners are called
 * on the main thread.
 */
public class SeatPairingV1 {
    public enum PairStatus {PAIRED, NOT_PAIRED}

    public enum Error {
        /** The code is not the one that the seat shows. */
        ERROR_INVALID_PAIRING_CODE,
        /** The seat is not paired with this device. */
        ERROR_NOT_PAIRED,
        /** The seat could not be reached. */
        ERROR_CONNECTION,
        ERROR_UNKNOWN;

        /** The error for the name that the seat gives (INVALID_PAIRING_CODE, ...). */
        static Error fromSeatError(String name) {
            for (Error error : values()) {
                if (error.name().equals("ERROR_" + name)) {
                    return error;
                }
            }
            return ERROR_UNKNOWN;
        }
    }

    public interface PairingListener {
        void onPaired();

        void onPairingError(Error error);
    }

    public interface SeatEventListener {
        void onPairStatusChanged(PairStatus status);

        void onSeatMediaPlayerInfoChanged(SeatMediaRemoteController.SeatMediaPlayerInfo info);
    }

    public interface SeatMediaPlayerInfoListener {
        void onSeatMediaPlayerInfoReceived(SeatMediaRemoteController.SeatMediaPlayerInfo info);

        void onError(Error error);
    }

    public interface SeatFavoritesListener {
        void onSeatFavoritesReceived(List<String> mediaUris);

        void onError(Error error);
    }

    private final SeatPairingController controller;
    private final SeatMediaRemoteController remoteController;

    private SeatPairingV1(Context context) {
        controller = new SeatPairingController(context);
        remoteController = new SeatMediaRemoteController(controller);
    }

    /**
     * Binds the IFE services (so it must run on a thread with a Looper) and hands the service to
     * the callback; nothing is built when the compatibility check fails.
     */
    public static void initService(Context context, IInFlightCallback callback, InFlight inFlight) {
        String serviceName = InFlightServices.SEAT_PAIRING_V1_SERVICE.getServiceName();
        InFlight compatibility = inFlight != null ? inFlight : new InFlight();
        if (compatibility.checkCompatibility(context, serviceName, "03.97.00.1", callback)) {
            SeatPairingV1 seatPairing = new SeatPairingV1(context.getApplicationContext());
            if (callback != null) {
                callback.onInitServiceComplete(seatPairing, serviceName);
            }
        }
    }

    public void setSeatEventListener(SeatEventListener listener) {
        controller.setEventListener(listener);
    }

    public PairStatus getPairStatus() {
        return controller.getPairStatus();
    }

    /**
     * Pairs with the seat whose screen shows pairingCode. On success the status turns PAIRED
     * before the listener hears of it, and the seat's state follows.
     */
    public void pair(String pairingCode, final PairingListener listener) {
        controller.send("pair", pairingCode, new SeatPairingController.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                controller.setPairStatus(PairStatus.PAIRED);
                controller.notifySeatMediaPlayerInfo(response);
                listener.onPaired();
            }

            @Override
            public void onError(Error error) {
                listener.onPairingError(error);
            }
        });
    }

    public void unpair() {
        controller.send("unpair", null, new SeatPairingController.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                controller.setPairStatus(PairStatus.NOT_PAIRED);
            }

            @Override
            public void onError(Error error) {
            }
        });
    }

    public void requestSeatMediaPlayerInfo(final SeatMediaPlayerInfoListener listener) {
        controller.send("seat_info", null, new SeatPairingController.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                listener.onSeatMediaPlayerInfoReceived(SeatMediaRemoteController.SeatMediaPlayerInfo.fromJson(response));
            }

            @Override
            public void onError(Error error) {
                listener.onError(error);
            }
        });
    }

    /**
     * Adds to the seat's favorites the media URIs of add that it lacks and removes those of
     * remove; the listener hears the seat's favorites after the change.
     */
    public void updateSeatFavorites(List<String> add, List<String> remove, final SeatFavoritesListener listener) {
        String change;
        try {
            change = new JSONObject().put("add", new JSONArray(add)).put("remove", new JSONArray(remove)).toString();
        } catch (JSONException e) {
            listener.onError(Error.ERROR_UNKNOWN);
            return;
        }
        controller.send("favorites", change, new SeatPairingController.ResponseListener() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray favorites = response.optJSONArray("favorites");
                List<String> mediaUris = new ArrayList<>();
                for (int i = 0; favorites != null && i < favorites.length(); i++) {
                    mediaUris.add(favorites.optString(i));
                }
                listener.onSeatFavoritesReceived(mediaUris);
            }

            @Override
            public void onError(Error error) {
                listener.onError(error);
            }
        });
    }

    public SeatMediaRemoteController getSeatMediaRemoteController() {
        return remoteController;
    }
}
