/*
 * Stores each media's URI as a favorite row when the returned Completable is subscribed, not when
 * it is called.
 */
package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.model.favorites.v2.FavoriteEntity
import aero.panasonic.companion.model.favorites.v2.FavoritesDao
import aero.panasonic.companion.model.media.Media
import io.reactivex.Completable
import javax.inject.Inject

class AddFavoritesLocal @Inject constructor(private val favoritesDao: FavoritesDao) {

    /**
     * A null mediaUri throws inside the action, so the Completable errors.
     */
    operator fun invoke(media: List<Media>): Completable =
        Completable.fromAction { favoritesDao.insert(media.map { FavoriteEntity(it.mediaUri!!) }) }
}
