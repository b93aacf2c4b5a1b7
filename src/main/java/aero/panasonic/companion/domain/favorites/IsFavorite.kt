/*
 * Reports whether a media item is a favorite as an Observable of Boolean, using the favorites DAO.
 * A season takes the episode-based path only when ShouldFavoriteTvEpisodes allows it. Otherwise
 * the season, like any other media, is checked by counting the favorites rows that match its URI.
 */
package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.model.favorites.v2.FavoriteEntity
import aero.panasonic.companion.model.favorites.v2.FavoritesDao
import aero.panasonic.companion.model.media.Media
import aero.panasonic.companion.model.media.TVSeason
import aero.panasonic.companion.model.media.dao.MediaDao
import com.fasterxml.jackson.databind.ObjectMapper
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class IsFavorite @Inject constructor(
    private val favoritesDao: FavoritesDao,
    private val mapper: ObjectMapper,
    private val shouldFavoriteTvEpisodes: ShouldFavoriteTvEpisodes,
    private val mediaDao: MediaDao,
) {


    operator fun invoke(media: Media) = when (media) {
        is TVSeason -> isTvFavorite(media)
        else -> isFavorite(media)
    }

    // A season counts as favorite only when every one of its episodes is a favorite.
    private fun isTvFavorite(tvSeason: TVSeason) = when {
        // fromCallable delays the child lookup until subscription. Every favorites list that
        // favoritesDao.getAll() yields is tested again, so the result follows changes to
        // favorites.
        shouldFavoriteTvEpisodes() -> Observable
            .fromCallable { mediaDao.getChildMedia(tvSeason.mediaUri) }
            .switchMap { tvEpisodes ->
                favoritesDao.getAll()
                    .map { favorites ->
                        val favoriteMediaUris = favorites.map(FavoriteEntity::mediaUri)
                        val tvEpisodesMediaUris = tvEpisodes.map(Media::mediaUri)
                        // A season with no episodes gives true, because containsAll on an empty
                        // list always holds.
                        favoriteMediaUris.containsAll(tvEpisodesMediaUris)
                    }.toObservable()
            }

        else -> {
            isFavorite(tvSeason)
        }
    }

    /**
     * mediaUri must be non-null or the !! throws. A count of 1 or more means favorite, and the 20
     * ms debounce passes on only the last of several quick changes.
     */
    private fun isFavorite(media: Media) = favoritesDao.itemCount(media.mediaUri!!)
        .map { count -> count > 0 }
        .toObservable()
        .debounce(20L, TimeUnit.MILLISECONDS)


}
