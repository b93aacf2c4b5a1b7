package aero.panasonic.companion.model.media.livetv

import aero.panasonic.companion.model.media.Media

data class LiveTVChannel(override val mediaUri: String?, override val contentType: String?, val title: String?) : Media()
