/*
 * Builds an Audiobook model from one aircraft media metadata node, using the lookups inherited
 * from AbstractMediaFactory and the readers of NodeUtils. create reads the node without checking
 * its type again, so isSupported is what keeps other nodes out.
 */
package aero.panasonic.companion.model.media.parsing

import aero.panasonic.companion.model.media.Audiobook
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToLocalizedString
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToString

import android.content.Context

import com.fasterxml.jackson.databind.JsonNode

/**
 * "audiobook" nodes; the artist is the book's author.
 */
class AudiobookFactory(private val context: Context, inflightParsingHelper: InflightParsingHelper) : AbstractMediaFactory(context, inflightParsingHelper) {
    /**
     * A node with the right type but no media URI is still rejected.
     */
    override fun isSupported(node: JsonNode): Boolean = getMediaUri(node) != null && getContentType(node) == "audiobook"

    /**
     * Missing text fields become null rather than failing.
     */
    override fun create(node: JsonNode): Audiobook = Audiobook(
            mediaUri = getMediaUri(node),
            contentType = getContentType(node),
            title = nodeToLocalizedString(node.get("title"), context),
            author = nodeToLocalizedString(node.get("artist"), context),
            ratingDescription = nodeToString(node.get("rating_description")),
            durationInSeconds = parseDurationInSeconds(nodeToString(node.get("duration"))),
            images = getImages(Audiobook::class.java, node))
}
