/*
 * Holds the favorites stored on the device next to the remote ones.
 */
package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.model.media.Media

data class LocalAndRemoteFavorites(
    val localFavorites: List<Media>,
    val remoteFavorites: List<Media>
)
