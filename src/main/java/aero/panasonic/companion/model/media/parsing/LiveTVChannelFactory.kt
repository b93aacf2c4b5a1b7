package aero.panasonic.companion.model.media.parsing

import aero.panasonic.companion.model.media.livetv.LiveTVChannel
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToInt
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToLocalizedString

import android.content.Context

import com.fasterxml.jackson.databind.JsonNode

/**
 * "tvchannel" nodes, the aircraft's live TV channels.
 */
class LiveTVChannelFactory(private val context: Context, inflightParsingHelper: InflightParsingHelper) : AbstractMediaFactory(context, inflightParsingHelper) {
    override fun isSupported(node: JsonNode): Boolean = getMediaUri(node) != null && getContentType(node) == "tvchannel"

    override fun create(node: JsonNode): LiveTVChannel = LiveTVChannel(
            mediaUri = getMediaUri(node),
            contentType = getContentType(node),
            title = nodeToLocalizedString(node.get("title"), context),
            number = nodeToInt(node.get("channel_number")),
            images = getImages(LiveTVChannel::class.java, node))
}
