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
    open val title: String?
        get() = null

    /**
     * The item's rating as the aircraft names it ("PG-13"), or null when it has none; the parental
     * controls compare it with the configured ratings.
     */
    open val ratingDescription: String?
        get() = null
}
