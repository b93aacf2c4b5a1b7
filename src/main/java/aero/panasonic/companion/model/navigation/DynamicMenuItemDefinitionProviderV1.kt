package aero.panasonic.companion.model.navigation

import aero.panasonic.companion.concurrent.UiExecutor
import aero.panasonic.companion.configuration.ActionViewByUrlScreenIntentDefinition
import aero.panasonic.companion.configuration.AppConfiguration
import aero.panasonic.companion.configuration.AppInfoScreenIntentDefinition
import aero.panasonic.companion.configuration.FavoritesScreenIntentDefinition
import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition
import aero.panasonic.companion.configuration.MediaScreenIntentDefinition
import aero.panasonic.companion.configuration.WeatherScreenIntentDefinition
import aero.panasonic.companion.configuration.WebScreenIntentDefinition
import aero.panasonic.companion.model.media.CategoryIdentifier
import aero.panasonic.companion.view.stringresolver.SimpleStringSource
import aero.panasonic.companion.view.widget.navdrawer.MenuItem

import aero.panasonic.inflight.services.appauth.HttpAuthConnection
import aero.panasonic.inflight.services.utils.HostNameManager
import aero.panasonic.volley.toolbox.StringRequest

import java.net.HttpURLConnection
import java.util.concurrent.Executor

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONException

/**
 * The menu that the aircraft serves (isDynamicMenu): its DynamicMenuItems, asked of the air
 * server on each request through the SDK's HTTPS connection, each turned into the definition of
 * the screen that its module names.
 * Items hidden in the air and modules this app doesn't know are left out; the order is kept.
 * Answers on the main thread; errorListener when the aircraft doesn't answer.
 */
class DynamicMenuItemDefinitionProviderV1 @Inject constructor(
        private val appConfiguration: AppConfiguration,
        private val executor: Executor,
        private val uiExecutor: UiExecutor) : MenuItemDefinitionProvider {

    override fun requestMenuItems(listener: (Set<MenuItem.Definition>) -> Unit, errorListener: () -> Unit) {
        executor.execute {
            val url = "https://" + HostNameManager.getAirServerHostName() + MENU_PATH
            HttpAuthConnection.getInstance().perform(StringRequest("GET", url, emptyMap(), null, object : StringRequest.Listener {
                override fun onResponse(statusCode: Int, body: String) {
                    val items = if (statusCode == HttpURLConnection.HTTP_OK) parse(body) else null
                    uiExecutor.execute {
                        if (items == null) {
                            errorListener()
                        } else {
                            listener(items.filter { !it.hideAirMode }.mapNotNull { definition(it) }.toSet())
                        }
                    }
                }

                override fun onError(errorId: Int) {
                    uiExecutor.execute { errorListener() }
                }
            }))
        }
    }

    /**
     * Read with org.json, as the SDK reads the air server's answers: the fields that the menu
     * uses; serviceIds and images keep their defaults.
     */
    private fun parse(body: String): List<DynamicMenuItem>? = try {
        val array = JSONArray(body)
        (0 until array.length()).map { array.getJSONObject(it) }.map {
            DynamicMenuItem(
                    title = it.optString("title", null),
                    module = it.optString("module", null),
                    rootCategory = it.optString("rootCategory", null),
                    zonePath = it.optString("zonePath", null),
                    url = it.optString("url", null),
                    hideGroundMode = it.optBoolean("hideGroundMode"),
                    hideAirMode = it.optBoolean("hideAirMode"),
                    requireGroundLink = it.optBoolean("requireGroundLink"),
                    analyticsName = it.optString("analyticsName", null))
        }
    } catch (e: JSONException) {
        null
    }

    private fun definition(item: DynamicMenuItem): MenuItem.Definition? {
        val target = when (item.module) {
            "featured" -> FeaturedScreenIntentDefinition.from(item)
            "web" -> WebScreenIntentDefinition.from(item)
            "url" -> ActionViewByUrlScreenIntentDefinition.from(item)
            "entertainment" -> mediaScreen(item)
                    .categoryIdentifier(CategoryIdentifier.RootCategoryIdentifier(item.rootCategory))
                    .supportsSearch(true)
                    .build()
            "livetv" -> mediaScreen(item).isLiveTv(true).build()
            "weather" -> WeatherScreenIntentDefinition.Builder().build()
            "favorites" -> FavoritesScreenIntentDefinition()
            "settings" -> AppInfoScreenIntentDefinition(appConfiguration.settingsConfig, SimpleStringSource(item.title))
            else -> return null
        }
        return MenuItem.Definition(item.title, target)
    }

    /**
     * A top-level media screen, with the playlist icons that the configuration puts on media
     * category screens.
     */
    private fun mediaScreen(item: DynamicMenuItem) = MediaScreenIntentDefinition.Builder()
            .title(item.title)
            .isTopLevel(true)
            .showAudioPlaylist(appConfiguration.supportsAudioPlaylist() && appConfiguration.showAudioPlaylistButtonOnMediaCategory())
            .showVideoPlaylist(appConfiguration.supportsVideoPlaylist() && appConfiguration.showVideoPlaylistButtonOnMediaCategory())
            .zoneName(item.zonePath)
            .analyticsName(item.analyticsName)

    private companion object {
        const val MENU_PATH = "/menu/v1/items"
    }
}
