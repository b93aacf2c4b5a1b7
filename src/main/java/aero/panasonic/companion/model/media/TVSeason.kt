package aero.panasonic.companion.model.media

data class TVSeason(override val mediaUri: String?, override val contentType: String?, val title: String?) : Media()
