/*
 * Holds a menu item's display and routing data plus its images. The three Boolean flags default to
 * false, and each instance gets its own new mutable serviceIds list unless one is passed.
 */
package aero.panasonic.companion.model.navigation

import aero.panasonic.companion.model.media.Image
import aero.panasonic.companion.model.media.ImageSource

data class DynamicMenuItem(
        val title: String?,
        val module: String?,
        val rootCategory: String?,
        val zonePath: String?,
        val url: String?,
        val hideGroundMode: Boolean = false,
        val hideAirMode: Boolean = false,
        val requireGroundLink: Boolean = false,
        val serviceIds: MutableList<String> = mutableListOf(),
        val analyticsName: String?,
        override val images: List<Image> = listOf()
) : ImageSource
