/*
 * Turns a navigation-drawer menu item's target-screen definition into an Android Intent that opens
 * the matching screen. The one method checks the definition's runtime type. Most branches pass the
 * definition to a static factory on the target activity, so that activity decides which extras the
 * Intent carries, while a few branches build the Intent directly. The class keeps no state between
 * calls, so one injected instance can serve every caller.
 */
package aero.panasonic.companion.view.widget.navdrawer

import aero.panasonic.companion.configuration.ActionViewByUrlScreenIntentDefinition
import aero.panasonic.companion.configuration.AppInfoScreenIntentDefinition
import aero.panasonic.companion.configuration.AudioPlaylistScreenIntentDefinition
import aero.panasonic.companion.configuration.EpgScreenIntentDefinition
import aero.panasonic.companion.configuration.FavoritesScreenIntentDefinition
import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition
import aero.panasonic.companion.configuration.KidsZoneScreenIntentDefinition
import aero.panasonic.companion.configuration.MapScreenIntentDefinition
import aero.panasonic.companion.configuration.MediaPlayerScreenIntentDefinition
import aero.panasonic.companion.configuration.MediaScreenIntentDefinition
import aero.panasonic.companion.configuration.NewsScreenIntentDefinition
import aero.panasonic.companion.configuration.ShoppingScreenIntentDefinition
import aero.panasonic.companion.configuration.VideoPlaylistScreenIntentDefinition
import aero.panasonic.companion.configuration.WeatherScreenIntentDefinition
import aero.panasonic.companion.configuration.WebScreenIntentDefinition
import aero.panasonic.companion.view.FeaturedActivity
import aero.panasonic.companion.view.KidsZoneActivity
import aero.panasonic.companion.view.WebActivity
import aero.panasonic.companion.view.appinfo.AppInfoActivity
import aero.panasonic.companion.view.entertainment.MediaActivity
import aero.panasonic.companion.view.entertainment.livetv.EpgActivity
import aero.panasonic.companion.view.entertainment.playlist.PlaylistActivity
import aero.panasonic.companion.view.favorites.v2.FavoritesActivity
import aero.panasonic.companion.view.maps.MapsActivity
import aero.panasonic.companion.view.news.NewsActivity
import aero.panasonic.companion.view.player.MediaPlayerActivity
import aero.panasonic.companion.view.shopping.ShoppingActivity
import aero.panasonic.companion.view.weather.WeatherActivity

import android.content.Context
import android.content.Intent
import android.net.Uri

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Safe to share as a single instance because inflate reads only its arguments and touches no
 * fields.
 */
@Singleton
class TargetScreenIntentInflator @Inject constructor() {
    /**
     * Only builds and returns the Intent without starting it, so the caller must launch it. The
     * Context is needed for explicit intents that name an activity class.
     */
    fun inflate(def : MenuItem.TargetScreenIntentDefinition, context : Context) : Intent {
        // Branches are tested top to bottom and the first matching type wins, so a subtype of
        // another listed definition must come before it. The KidsZone branch ignores everything in
        // def. ActionViewByUrl builds an implicit intent that the system resolves from the parsed
        // URL, and it does not use the context. AppInfo passes only config and titleSource. Video
        // and audio playlists reach the same activity through different factories. Any definition
        // type not listed here throws IllegalArgumentException, so each new definition type needs
        // its own branch.
        return when (def) {
            is FeaturedScreenIntentDefinition -> FeaturedActivity.createIntent(context, def)
            is KidsZoneScreenIntentDefinition -> Intent(context, KidsZoneActivity::class.java)
            is FavoritesScreenIntentDefinition -> FavoritesActivity.createIntent(context, def)
            is MediaScreenIntentDefinition -> MediaActivity.createIntent(context, def)
            is MediaPlayerScreenIntentDefinition -> MediaPlayerActivity.createVideoNewsIntent(context, def)
            is MapScreenIntentDefinition -> MapsActivity.createIntent(context, def)
            is EpgScreenIntentDefinition -> EpgActivity.createIntent(context, def)
            is AppInfoScreenIntentDefinition -> AppInfoActivity.newIntent(context, def.config, def.titleSource)
            is VideoPlaylistScreenIntentDefinition -> PlaylistActivity.createVideoPlaylistIntent(context, def)
            is AudioPlaylistScreenIntentDefinition -> PlaylistActivity.createAudioPlaylistIntent(context, def)
            is NewsScreenIntentDefinition -> NewsActivity.createIntent(context, def)
            is ActionViewByUrlScreenIntentDefinition -> Intent(Intent.ACTION_VIEW, Uri.parse(def.url))
            is WebScreenIntentDefinition -> WebActivity.createIntent(context, def)
            is WeatherScreenIntentDefinition -> WeatherActivity.createIntent(context, def)
            is ShoppingScreenIntentDefinition -> ShoppingActivity.createIntent(context, def)
            else -> throw IllegalArgumentException("Not expecting $def")
        }
    }
}
