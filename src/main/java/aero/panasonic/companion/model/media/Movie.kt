package aero.panasonic.companion.model.media

data class Movie(override val mediaUri: String?, override val contentType: String?, val title: String?,
                 val durationInSeconds: Int) : Media()
