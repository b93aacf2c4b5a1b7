/*
 * An audiobook from the aircraft's media, with its author, its length in whole seconds and its
 * images besides the shared media fields.
 */
package aero.panasonic.companion.model.media

data class Audiobook(override val mediaUri: String?,
                     override val contentType: String?,
                     override val title: String?,
                     val author: String?,
                     override val ratingDescription: String?,
                     val durationInSeconds: Int,
                     override val images: List<Image>) : Media(), ImageSource
