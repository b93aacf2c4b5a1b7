package aero.panasonic.companion.model.media

/**
 * A TV series season; its episodes are the media whose parent media URI is this one's.
 */
data class TVSeason(override val mediaUri: String?,
                    override val contentType: String?,
                    override val title: String?,
                    val description: String?,
                    override val ratingDescription: String?,
                    override val images: List<Image>) : Media(), ImageSource
