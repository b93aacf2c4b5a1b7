package aero.panasonic.companion.model.media

import java.io.Serializable

/**
 * A media image: where it is and the size class it was made for.
 */
data class Image(val url: String, val imageClass: String? = null) : Serializable
