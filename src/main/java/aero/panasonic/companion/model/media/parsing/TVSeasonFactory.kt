/*
 * Builds a TVSeason model from a season metadata node once isSupported has accepted it.
 */
package aero.panasonic.companion.model.media.parsing

import aero.panasonic.companion.model.media.TVSeason
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToLocalizedString
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToString

import android.content.Context

import com.fasterxml.jackson.databind.JsonNode

/**
 * "tvseason" nodes.
 */
class TVSeasonFactory(private val context: Context, inflightParsingHelper: InflightParsingHelper) : AbstractMediaFactory(context, inflightParsingHelper) {
    /**
     * Needs an exact, case-sensitive match on "tvseason" plus a media URI.
     */
    override fun isSupported(node: JsonNode): Boolean = getMediaUri(node) != null && getContentType(node) == "tvseason"

    /**
     * Unlike an episode, a season is built with no duration and no parent URI; its images are
     * picked for the TVSeason type.
     */
    override fun create(node: JsonNode): TVSeason = TVSeason(
            mediaUri = getMediaUri(node),
            contentType = getContentType(node),
            title = nodeToLocalizedString(node.get("title"), context),
            description = nodeToLocalizedString(node.get("description"), context),
            ratingDescription = nodeToString(node.get("rating_description")),
            images = getImages(TVSeason::class.java, node))
}
