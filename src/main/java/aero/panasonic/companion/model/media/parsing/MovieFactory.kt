/*
 * Builds a Movie model from a movie or trailer metadata node. isSupported decides which nodes
 * reach create, and create reads the fields without checking the type again.
 */
package aero.panasonic.companion.model.media.parsing

import aero.panasonic.companion.model.media.Movie
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToLocalizedString
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToString

import android.content.Context

import com.fasterxml.jackson.databind.JsonNode

/**
 * "movie" and "trailer" nodes.
 */
class MovieFactory(private val context: Context, inflightParsingHelper: InflightParsingHelper) : AbstractMediaFactory(context, inflightParsingHelper) {
    /**
     * The type match is exact and case-sensitive, and a media URI is required as well.
     */
    override fun isSupported(node: JsonNode): Boolean =
            getMediaUri(node) != null && getContentType(node) in listOf("movie", "trailer")

    /**
     * contentType keeps the node's own value, so a Movie made from a trailer still carries
     * "trailer"; genre is localized like the title.
     */
    override fun create(node: JsonNode): Movie = Movie(
            mediaUri = getMediaUri(node),
            contentType = getContentType(node),
            title = nodeToLocalizedString(node.get("title"), context),
            description = nodeToLocalizedString(node.get("description"), context),
            mediaGenre = nodeToLocalizedString(node.get("genre"), context),
            ratingDescription = nodeToString(node.get("rating_description")),
            durationInSeconds = parseDurationInSeconds(nodeToString(node.get("duration"))),
            images = getImages(Movie::class.java, node))
}
