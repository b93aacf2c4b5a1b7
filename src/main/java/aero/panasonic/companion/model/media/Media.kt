package aero.panasonic.companion.model.media

import java.io.Serializable

/**
 * A media item of the aircraft: a movie, an episode, a song... Two items are equal when their
 * data is.
 */
abstract class Media : Serializable {
    abstract val mediaUri: String?
    abstract val contentType: String?

    /**
     * What a list shows for the item.
     */
    abstract val title: String?

    /**
     * The item's rating on the aircraft; 0 when it has none.
     */
    open val ratingCode: Int
        get() = 0
}
