/*
 * Builds RadioCategory media from JSON nodes whose content type is "radio_listing", checking the
 * node's own content type first and then the first entry of its contenttype attribute. create
 * gathers the localized title, genre, scores, artist and description, along with the rating,
 * bundles, images and price. It reformats the duration with this class's own parseDuration, which
 * shortens an "H:MM:SS" string by leaving out zero hours. Callers are expected to check
 * isSupported before create.
 */
package aero.panasonic.companion.model.media.parsing

import aero.panasonic.companion.model.media.Image
import aero.panasonic.companion.model.media.Media
import aero.panasonic.companion.model.media.RadioCategory
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToInt
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToLocalizedDouble
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToLocalizedNonNullString
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToLocalizedString
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToNonNullString
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToString
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToStringList

import android.content.Context

import com.fasterxml.jackson.databind.JsonNode

class RadioCategoryFactory(private val context: Context, inflightParsingHelper: InflightParsingHelper)
    : AbstractMediaFactory(context, inflightParsingHelper) {
    override fun isSupported(node: JsonNode): Boolean {
        var type: String? = getContentType(node);
        // The attribute fallback runs only when a top-level type exists but differs. A node typed
        // "album" whose attributes.contenttype.0 is "radio_listing" is accepted, while a node with
        // no top-level type is rejected without the attributes being consulted.
        if (type != null && type != "radio_listing") {
            type = getContentTypeFromAttributes(node);
        }
        // A media URI is required as well, so a radio listing without one is not handled by this
        // factory.
        return type != null && type == "radio_listing" && getMediaUri(node) != null;
    }

    private fun getContentTypeFromAttributes(node: JsonNode): String? {
        return nodeToString(node, "attributes.contenttype.0");
    }

    override fun  create(node: JsonNode): Media {
        val title: String = nodeToLocalizedNonNullString(node.get("title"), context);
        val mediaGenre: String? = nodeToLocalizedString(node.get("genre"), context);
        val peopleScore: Double = nodeToLocalizedDouble(node.get("peoplescore"), context);
        val criticsScore: Double = nodeToLocalizedDouble(node.get("critic_score"), context);
        val badge: String? = nodeToString(node, "attributes.media_badge.0");
        val artistName: String? = nodeToLocalizedString(node.get("artist"), context);
        val description: String? = nodeToLocalizedString(node.get("description"), context);
        // This non-null read feeds the formatted text, while the nullable read of the same field
        // on the next line but one feeds the inherited seconds conversion.
        val duration : String = nodeToNonNullString(node.get("duration"));
        val formattedDuration : String = parseDuration(duration)
        val durationInSeconds : String? = parseDurationLong(nodeToString(node.get("duration")));
        val ratingCode : Int = nodeToInt(node.get("rating"));
        val ratingDescription : String? = nodeToString(node.get("rating_description"));
        val contenttype : String? = getContentType(node);
        val contentsubtype : String? = nodeToString(node, "attributes.contentsubtype.0");
        val bundles : List<String> = nodeToStringList(node.get("bundles"));
        val mediaUri: String? = nodeToString(node.get("media_uri"));
        val allImagesOfSpecifiedClass : List<Image> = getImages(RadioCategory::class.java, node);
        val price: Double = getPrice(node)

        // As in the song factory, the title is passed as subtitle.
        return RadioCategory (
                allImagesOfSpecifiedClass,
                subtitle = title,
                description = description,
                mediaUri = mediaUri,
                mediaGenre = mediaGenre,
                peopleScore = peopleScore,
                criticsScore = criticsScore,
                priceUSD = price,
                attribution = badge,
                ratingCode = ratingCode,
                ratingDescription = ratingDescription,
                type = contenttype,
                subtype = contentsubtype,
                artistName = artistName,
                bundles = bundles,
                formattedDuration = formattedDuration,
                durationInSeconds = durationInSeconds
        )
    }

    override fun parseDuration(duration: String): String {
        if(duration.contains(":")) {
            // Trailing empty segments are removed before counting, so "1:02:03:" still has three
            // parts; any other count, such as "05:07", leaves the input unchanged.
            val items = duration.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray();
            if (items.size == 3) {
                // Each part must be a decimal integer; otherwise toInt throws
                // NumberFormatException, which propagates out of create.
                val hour: Int = items[0].toInt();
                var minute: Int = items[1].toInt();
                val second: Int = items[2].toInt();

                val durationBuilder: StringBuilder = StringBuilder();
                // Zero hours are omitted entirely: "00:05:07" gives "05:07" and "01:30:00" gives
                // "1:30:00", and the hour itself is never padded.
                if (hour > 0) {
                    durationBuilder.append(hour);
                    durationBuilder.append(":");
                }
                // Minutes and seconds of 9 or less get a leading zero, so single-digit values
                // print as two digits.
                if (minute <= 9) {
                    durationBuilder.append(0);
                }
                durationBuilder.append(minute);
                durationBuilder.append(":");
                if (second <= 9) {
                    durationBuilder.append(0);
                }
                durationBuilder.append(second);
                return durationBuilder.toString();
            }
        }
        return duration;
    }
}
