/*
 * Turns a JSON media node into a MusicSong. isSupported accepts only nodes whose content type is
 * "track" and that carry both a media URI and a parent media URI. create then reads each field
 * from the node and hands the parent URI on as the album URI. The inherited helpers supply the
 * content type, images, price and several duration conversions, while parseDuration is overridden
 * here to print colon-separated durations through a Joda-Time formatter. Callers are expected to
 * check isSupported before calling create on a node.
 */
package aero.panasonic.companion.model.media.parsing

import aero.panasonic.companion.model.media.Image
import aero.panasonic.companion.model.media.MusicSong
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToInt
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToLocalizedDouble
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToLocalizedNonNullString
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToLocalizedString
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToString
import aero.panasonic.companion.model.media.parsing.NodeUtils.nodeToStringList

import android.content.Context

import com.fasterxml.jackson.databind.JsonNode

import org.joda.time.Period
import org.joda.time.format.PeriodFormatter
import org.joda.time.format.PeriodFormatterBuilder

class MusicSongFactory(private val context: Context, inflightParsingHelper: InflightParsingHelper) : AbstractMediaFactory(context, inflightParsingHelper) {
    override fun isSupported(node: JsonNode): Boolean {
        // A null content type and any type other than "track" both yield false, and a track
        // missing either URI is also rejected.
        val contentType = getContentType(node);
        return contentType != null && when (contentType) {
            "track" -> getMediaUri(node) != null && getParentMediaUri(node) != null
            else -> false
        };
    }

   override fun  create(node :JsonNode): MusicSong {
      val mediaUri : String? = nodeToString(node.get("media_uri"));
      val title : String = nodeToLocalizedNonNullString(node.get("title"), context);
      val mediaGenre : String? = nodeToLocalizedString(node.get("genre"), context);
      val peopleScore : Double = nodeToLocalizedDouble(node.get("peoplescore"), context);
      val criticScore : Double = nodeToLocalizedDouble(node.get("critic_score"), context);
      val badge : String? = nodeToString(node, "attributes.media_badge.0");
      // The raw "duration" text is read four times, once for each inherited conversion: formatted
      // text, formatted seconds, milliseconds and whole seconds.
      val formattedDuration : String? = parseSongDuration(nodeToString(node.get("duration")));
      val formattedDurationInSeconds : String? = parseSongDurationLong(nodeToString(node.get("duration")));
      // Read by path rather than through getParentMediaUri, and stored as albumUri on the song.
      val parentMediaUri : String? = nodeToString(node, "parent_media_uri");
      val artist : String? = nodeToLocalizedString(node.get("artist"), context);
      val ratingCode : Int = nodeToInt(node.get("rating"));
      val ratingDescription : String? = nodeToString(node.get("rating_description"));
      val duration : Long = parseDurationMillis(nodeToString(node.get("duration")))
      val durationInSeconds : Int = parseDurationInSeconds(nodeToString(node.get("duration")));
      val contentType : String? = getContentType(node);
      val contentSubType : String? = nodeToString(node, "attributes.contentsubtype.0");
      val bundles : List<String> = nodeToStringList(node.get("bundles"));
      // Images are selected for the MusicSong class from this node.
      val allImagesOfSpecifiedClass : List<Image> = getImages(MusicSong::class.java, node);
      val itemPrice: Double = getPrice(node);

      // The title is passed as subtitle, and the artist as songPerformer.
      return MusicSong(allImagesOfSpecifiedClass,
              subtitle = title,
              mediaGenre = mediaGenre,
              peopleScore = peopleScore,
              criticsScore = criticScore,
              priceUSD = itemPrice,
              attribution = badge,
              ratingCode = ratingCode,
              ratingDescription = ratingDescription,
              type = contentType,
              subtype = contentSubType,
              songPerformer = artist,
              albumUri = parentMediaUri,
              formattedDuration = formattedDuration,
              formattedDurationInSeconds = formattedDurationInSeconds,
              duration = duration,
              durationInSeconds = durationInSeconds,
              mediaUri = mediaUri,
              bundles = bundles
              )
   }

    /**
     * Only strings containing ':' are reformatted; any other text is returned as given, so a plain
     * count of seconds passes through untouched.
     */
    override fun parseDuration(duration: String): String {
        var formattedDuration: String = duration;
        if(duration.contains(":")) {
            val durationPeriod: Period? = getDurationPeriod(duration);
            // Minutes and seconds print with at least two digits because printZeroAlways and
            // minimumPrintedDigits(2) apply to every field appended after them; the hours field is
            // appended before those settings.
            val periodFormatter: PeriodFormatter = PeriodFormatterBuilder()
                    .appendHours()
                    .appendSeparator(":")
                    .printZeroAlways()
                    .minimumPrintedDigits(2)
                    .appendMinutes()
                    .appendSeparator(":")
                    .printZeroAlways()
                    .minimumPrintedDigits(2)
                    .appendSeconds()
                    .toFormatter()
            formattedDuration = periodFormatter.print(durationPeriod);
            // One leading zero is dropped, so output such as "03:25" becomes "3:25".
            if (formattedDuration.startsWith("0")) {
                formattedDuration = formattedDuration.substring(1)
            }
        }
        return formattedDuration;
    }
}
