/*
 * A movie from the aircraft's media: besides the shared fields, it keeps a description, a genre
 * and its length in whole seconds.
 */
package aero.panasonic.companion.model.media

data class Movie(override val mediaUri: String?,
                 override val contentType: String?,
                 override val title: String?,
                 val description: String?,
                 val mediaGenre: String?,
                 override val ratingDescription: String?,
                 val durationInSeconds: Int,
                 override val images: List<Image>) : Media(), ImageSource
