/*
 * A radio listing as a media item, with description, scores, price, rating, artist, bundles and a
 * duration both formatted and as seconds text; as a data class, its equality covers every field.
 */
package aero.panasonic.companion.model.media

/**
 * A radio listing. subtitle holds its title.
 */
data class RadioCategory(override val images: List<Image>,
                         val subtitle: String,
                         val description: String?,
                         override val mediaUri: String?,
                         val mediaGenre: String?,
                         val peopleScore: Double,
                         val criticsScore: Double,
                         val priceUSD: Double,
                         val attribution: String?,
                         val ratingCode: Int,
                         override val ratingDescription: String?,
                         val type: String?,
                         val subtype: String?,
                         val artistName: String?,
                         val bundles: List<String>,
                         val formattedDuration: String,
                         val durationInSeconds: String?) : Media(), ImageSource {
    /**
     * contentType mirrors type, as it does for songs.
     */
    override val contentType: String?
        get() = type
    /**
     * title comes from subtitle, so lists show the listing's name.
     */
    override val title: String?
        get() = subtitle
}
