/*
 * Gives true only when inline episode favoriting is enabled and season favoriting is not, so both
 * flags on gives false.
 */
package aero.panasonic.companion.domain.favorites

import aero.panasonic.companion.configuration.AppConfiguration
import javax.inject.Inject

class ShouldFavoriteTvEpisodes @Inject constructor(
    private val appConfiguration: AppConfiguration
) {

    operator fun invoke() = appConfiguration.favoriteTVEpisodeInline() && !appConfiguration.favoriteTVSeason()
}
