/*
 * Asks the seat to drop the media's URIs, skipping media without one, and keeps only the
 * completion or error of the reply.
 */
package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.model.media.Media
import io.reactivex.Completable
import javax.inject.Inject

class DeleteFavoritesRemote @Inject constructor(private val seatFavorites: SeatFavorites) {

    operator fun invoke(media: List<Media>): Completable =
        seatFavorites(remove = media.mapNotNull(Media::mediaUri)).ignoreElement()
}
