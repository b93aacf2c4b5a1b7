package aero.panasonic.companion.model.media.parsing

import aero.panasonic.companion.model.media.Image
import aero.panasonic.companion.model.media.Media
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToString

import android.content.Context

import com.fasterxml.jackson.databind.JsonNode

import org.joda.time.Period

/**
 * Turns one node of the aircraft's metadata into a media item. Each subclass says which nodes it
 * supports (mostly by the node's "media_type") and builds its type; the helpers here read the
 * fields that all types share. Durations come as "h:mm:ss" (or "m:ss").
 */
abstract class AbstractMediaFactory(context: Context, private val inflightParsingHelper: InflightParsingHelper) {

    abstract fun isSupported(node: JsonNode): Boolean

    abstract fun create(node: JsonNode): Media

    /**
     * The duration as the item shows it; as given unless a subclass formats it.
     */
    open fun parseDuration(duration: String): String = duration

    protected fun getContentType(node: JsonNode): String? = nodeToString(node.get("media_type"))

    protected fun getMediaUri(node: JsonNode): String? = nodeToString(node.get("media_uri"))

    protected fun getParentMediaUri(node: JsonNode): String? = nodeToString(node.get("parent_media_uri"))

    protected fun getImages(type: Class<*>, node: JsonNode): List<Image> = inflightParsingHelper.getImages(type, node)

    /**
     * The price in US dollars; 0 for a free item.
     */
    protected fun getPrice(node: JsonNode): Double = nodeToString(node, "price.USD")?.toDoubleOrNull() ?: 0.0

    /**
     * Null unless the text is two or three ":"-separated whole numbers.
     */
    protected fun getDurationPeriod(duration: String): Period? {
        val parts = duration.split(":").map { it.trim().toIntOrNull() ?: return null }
        return when (parts.size) {
            3 -> Period(parts[0], parts[1], parts[2], 0).normalizedStandard()
            2 -> Period(0, parts[0], parts[1], 0).normalizedStandard()
            else -> null
        }
    }

    protected fun parseSongDuration(duration: String?): String? = duration?.let { parseDuration(it) }

    protected fun parseSongDurationLong(duration: String?): String? = parseDurationLong(duration)

    /**
     * The duration in seconds as text; null when there is none.
     */
    protected fun parseDurationLong(duration: String?): String? =
            duration?.let { getDurationPeriod(it) }?.toStandardSeconds()?.seconds?.toString()

    protected fun parseDurationInSeconds(duration: String?): Int = parseDurationLong(duration)?.toInt() ?: 0

    protected fun parseDurationMillis(duration: String?): Long = parseDurationInSeconds(duration) * 1000L
}
