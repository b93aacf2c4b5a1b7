/*
 * Builds a TVEpisode model from an episode metadata node. isSupported decides which nodes reach
 * create, and create doesn't check the type again.
 */
package aero.panasonic.companion.model.media.parsing

import aero.panasonic.companion.model.media.TVEpisode
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToLocalizedString
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToString

import android.content.Context

import com.fasterxml.jackson.databind.JsonNode

/**
 * "tvepisode" nodes; the parent media URI names the episode's season.
 */
class TVEpisodeFactory(private val context: Context, inflightParsingHelper: InflightParsingHelper) : AbstractMediaFactory(context, inflightParsingHelper) {
    /**
     * Needs an exact, case-sensitive match on "tvepisode" plus a media URI.
     */
    override fun isSupported(node: JsonNode): Boolean = getMediaUri(node) != null && getContentType(node) == "tvepisode"

    /**
     * Title and description take the device language's entry, else the "eng" one, else the first.
     * Rating and duration are read as plain text and are null when the field is absent or holds an
     * object or array.
     */
    override fun create(node: JsonNode): TVEpisode = TVEpisode(
            mediaUri = getMediaUri(node),
            contentType = getContentType(node),
            title = nodeToLocalizedString(node.get("title"), context),
            description = nodeToLocalizedString(node.get("description"), context),
            parentMediaUri = getParentMediaUri(node),
            ratingDescription = nodeToString(node.get("rating_description")),
            durationInSeconds = parseDurationInSeconds(nodeToString(node.get("duration"))),
            images = getImages(TVEpisode::class.java, node))
}
