package aero.panasonic.companion.model.media

/**
 * A TV episode; parentMediaUri names its season, null for an episode on its own.
 */
data class TVEpisode(override val mediaUri: String?,
                     override val contentType: String?,
                     override val title: String?,
                     val description: String?,
                     val parentMediaUri: String?,
                     override val ratingDescription: String?,
                     val durationInSeconds: Int,
                     override val images: List<Image>) : Media(), ImageSource
