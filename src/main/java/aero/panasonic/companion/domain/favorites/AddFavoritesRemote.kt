package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.configuration.AppConfiguration
import aero.panasonic.companion.model.media.Media
import io.reactivex.Completable
import javax.inject.Inject

class AddFavoritesRemote @Inject constructor(
    private val seatFavorites: SeatFavorites,
    private val appConfiguration: AppConfiguration
) {

    /**
     * Adds to the seat the media that it lacks, up to maxFavoriteSyncItems on the seat.
     */
    operator fun invoke(media: List<Media>): Completable = seatFavorites()
        .flatMap { present ->
            val room = maxOf(0, appConfiguration.maxFavoriteSyncItems - present.size)
            seatFavorites(add = (media.mapNotNull(Media::mediaUri) - present).take(room))
        }
        .ignoreElement()
}
