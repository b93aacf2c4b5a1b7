package aero.panasonic.companion.model.media

data class TVEpisode(override val mediaUri: String?, override val contentType: String?, val title: String?,
                     val parentMediaUri: String?, val durationInSeconds: Int) : Media()
