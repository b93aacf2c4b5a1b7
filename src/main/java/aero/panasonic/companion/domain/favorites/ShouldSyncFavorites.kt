/*
 * Emits one Boolean that says whether the local and remote favorites differ. It falls back to
 * false if no pair ever arrives.
 */
package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.model.media.Media
import javax.inject.Inject

class ShouldSyncFavorites @Inject constructor(
    private val getLocalAndRemoteFavorites: GetLocalAndRemoteFavorites
) {

    operator fun invoke() = getLocalAndRemoteFavorites()
        .map { (localFavorites, remoteFavorites) -> shouldSync(localFavorites, remoteFavorites) }
        .first(false)

    private fun shouldSync(localFavorites: List<Media>, remoteFavorites: List<Media>): Boolean {
        val localMediaUris = localFavorites.map(Media::mediaUri)
        val remoteMediaUris = remoteFavorites.map(Media::mediaUri)
        // The URI lists are compared in order, so the same items in another order, or with a
        // duplicate, count as different.
        return localMediaUris != remoteMediaUris
    }
}
