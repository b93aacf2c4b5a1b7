/*
 * Deletes favorites locally, and also remotely when paired, as a Completable driven by the pairing
 * state.
 */
package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.domain.pairing.IsPaired
import aero.panasonic.companion.model.media.Media
import javax.inject.Inject

class RemoveFavorites @Inject constructor(
    private val isPaired: IsPaired,
    private val deleteFavoritesLocal: DeleteFavoritesLocal,
    private val deleteFavoritesRemote: DeleteFavoritesRemote
) {

    /**
     * A new pairing emission cancels any deletion still running. When paired, the remote deletion
     * starts only after the local one completes.
     */
    operator fun invoke(media: List<Media>) = isPaired()
        .switchMapCompletable { paired ->
            when (paired) {
                true -> deleteFavoritesLocal(media)
                    .andThen(deleteFavoritesRemote(media))
                else -> deleteFavoritesLocal(media)
            }
        }
}
