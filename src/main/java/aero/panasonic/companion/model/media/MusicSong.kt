/*
 * A song built from the metadata, with its scores, price, rating code and name, album link,
 * bundles and its duration as formatted text, as seconds text, as a long and as whole seconds; as
 * a data class, its equality covers all of these.
 */
package aero.panasonic.companion.model.media

/**
 * A song. subtitle holds the song's title and songPerformer its artist.
 */
data class MusicSong(override val images: List<Image>,
                     val subtitle: String,
                     val mediaGenre: String?,
                     val peopleScore: Double,
                     val criticsScore: Double,
                     val priceUSD: Double,
                     val attribution: String?,
                     val ratingCode: Int,
                     override val ratingDescription: String?,
                     val type: String?,
                     val subtype: String?,
                     val songPerformer: String?,
                     val albumUri: String?,
                     val formattedDuration: String?,
                     val formattedDurationInSeconds: String?,
                     val duration: Long,
                     val durationInSeconds: Int,
                     override val mediaUri: String?,
                     val bundles: List<String>) : Media(), ImageSource {
    /**
     * The media type is held in type, so the shared contentType reads from it.
     */
    override val contentType: String?
        get() = type
    /**
     * Lists show the song by subtitle, which holds its title.
     */
    override val title: String?
        get() = subtitle
}
