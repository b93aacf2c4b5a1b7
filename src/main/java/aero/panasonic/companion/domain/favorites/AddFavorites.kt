/*
 * Saves the media as local favorites, then also on the seat when isPaired emits true; the seat is
 * never tried if the local save fails.
 */
package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.domain.pairing.IsPaired
import aero.panasonic.companion.model.media.Media
import javax.inject.Inject

class AddFavorites @Inject constructor(
    private val isPaired: IsPaired,
    private val addFavoritesLocal: AddFavoritesLocal,
    private val addFavoritesRemote: AddFavoritesRemote
) {

    /**
     * Each new isPaired value cancels the save still in progress and starts another.
     */
    operator fun invoke(media: List<Media>) = isPaired()
        .switchMapCompletable { paired ->
            when (paired) {
                true -> addFavoritesLocal(media)
                    .andThen(addFavoritesRemote(media))
                else -> addFavoritesLocal(media)
            }
        }
}
