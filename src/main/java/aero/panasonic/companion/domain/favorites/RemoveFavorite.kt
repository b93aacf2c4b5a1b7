/*
 * Removes a media item from favorites by passing a list to RemoveFavorites. When episode
 * favoriting is on, a season is expanded into its child episodes. In every other case the item
 * itself is removed.
 */
package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.model.media.Media
import aero.panasonic.companion.model.media.TVSeason
import aero.panasonic.companion.model.media.dao.MediaDao
import io.reactivex.Observable
import javax.inject.Inject

class RemoveFavorite @Inject constructor(
    private val shouldFavoriteTvEpisodes: ShouldFavoriteTvEpisodes,
    private val mediaDao: MediaDao,
    private val removeFavorites: RemoveFavorites
) {

    operator fun invoke(media: Media) = when (media) {
        is TVSeason -> removeTvSeason(media)
        else -> deleteFavorite(media)
    }

    private fun removeTvSeason(tvSeason: TVSeason) = when {
        // The child lookup runs on subscription, and all episodes are removed in one call.
        shouldFavoriteTvEpisodes() -> Observable
            .fromCallable { mediaDao.getChildMedia(tvSeason.mediaUri) }
            .switchMapCompletable { episodes -> removeFavorites(episodes) }

        else -> deleteFavorite(tvSeason)
    }

    private fun deleteFavorite(media: Media) = removeFavorites(listOf(media))
}
