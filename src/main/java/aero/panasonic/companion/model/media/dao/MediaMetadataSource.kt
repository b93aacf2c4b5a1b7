package aero.panasonic.companion.model.media.dao

import com.fasterxml.jackson.databind.JsonNode

import javax.inject.Inject

/**
 * The aircraft's media metadata for the seat class: its categories and media items as JSON nodes.
 */
class MediaMetadataSource @Inject constructor() {
    class MediaMetadata(val categories: List<JsonNode>, val mediaItems: List<JsonNode>)

    /**
     * Blocks until the aircraft answers; null when it doesn't.
     */
    fun load(): MediaMetadata? = null
}
