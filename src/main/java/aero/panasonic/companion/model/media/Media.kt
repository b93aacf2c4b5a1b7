package aero.panasonic.companion.model.media

import java.io.Serializable

/**
 * A media item of the aircraft: a movie, an episode, a song... Two items are equal when their
 * data is.
 */
abstract class Media : Serializable {
    abstract val mediaUri: String?
    abstract val contentType: String?
}
