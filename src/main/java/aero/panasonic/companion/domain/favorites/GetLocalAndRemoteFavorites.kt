package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.domain.pairing.IsPaired
import aero.panasonic.companion.model.favorites.v2.FavoriteEntity
import aero.panasonic.companion.model.favorites.v2.FavoritesDao
import aero.panasonic.companion.model.media.Media
import aero.panasonic.companion.model.media.dao.MediaDao
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class GetLocalAndRemoteFavorites @Inject constructor(
    private val favoritesDao: FavoritesDao,
    private val isPaired: IsPaired,
    private val seatFavorites: SeatFavorites,
    private val mediaDao: MediaDao
) {

    /**
     * The favorites of this device and of the paired seat as they are now, as the aircraft's
     * media, each side in media URI order so that the same favorites compare equal; while not
     * paired the seat isn't asked and has none.
     */
    operator fun invoke(): Observable<LocalAndRemoteFavorites> = favoritesDao.getAll()
        .firstOrError()
        .zipWith(remoteFavorites()) { local, remote -> local.map(FavoriteEntity::mediaUri).sorted() to remote.sorted() }
        .observeOn(Schedulers.io())
        .map { (local, remote) -> LocalAndRemoteFavorites(media(local), media(remote)) }
        .toObservable()

    private fun remoteFavorites() = isPaired()
        .firstOrError()
        .flatMap { paired -> if (paired) seatFavorites() else Single.just(emptyList()) }

    private fun media(mediaUris: List<String>) = mediaUris.mapNotNull<String, Media>(mediaDao::getMedia)
}
