package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.connectivity.PairingManager
import aero.panasonic.inflight.services.seatpairing.SeatPairingV1
import io.reactivex.Single
import java.io.IOException
import javax.inject.Inject

class SeatFavorites @Inject constructor(private val pairingManager: PairingManager) {

    /**
     * The paired seat's favorites (media URIs) after it adds those of add that it lacks and
     * removes those of remove. Fails while not paired, without asking the seat.
     */
    operator fun invoke(add: List<String> = emptyList(), remove: List<String> = emptyList()): Single<List<String>> =
        Single.create { emitter ->
            pairingManager.updateSeatFavorites(add, remove, object : SeatPairingV1.SeatFavoritesListener {
                override fun onSeatFavoritesReceived(mediaUris: List<String>) = emitter.onSuccess(mediaUris)

                override fun onError(error: SeatPairingV1.Error) = emitter.onError(IOException("Seat favorites: $error"))
            })
        }
}
