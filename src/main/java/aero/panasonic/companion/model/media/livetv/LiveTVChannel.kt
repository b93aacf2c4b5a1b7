package aero.panasonic.companion.model.media.livetv

import aero.panasonic.companion.model.media.Image
import aero.panasonic.companion.model.media.ImageSource
import aero.panasonic.companion.model.media.Media

/**
 * A live TV channel of the aircraft; number is its place in the channel list.
 */
data class LiveTVChannel(override val mediaUri: String?,
                         override val contentType: String?,
                         override val title: String?,
                         val number: Int,
                         override val images: List<Image>) : Media(), ImageSource
