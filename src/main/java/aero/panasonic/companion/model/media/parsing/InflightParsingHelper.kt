package aero.panasonic.companion.model.media.parsing

import aero.panasonic.companion.configuration.AppConfiguration
import aero.panasonic.companion.model.media.Audiobook
import aero.panasonic.companion.model.media.Image
import aero.panasonic.companion.model.media.MusicSong
import aero.panasonic.companion.model.media.RadioCategory

import com.fasterxml.jackson.databind.JsonNode

import javax.inject.Inject

/**
 * Picks a media item's images out of its metadata node, whose "images" object maps an image
 * class ("poster", "square"...) to a URL. Each media type has the class it is shown
 * with; when the node has none of it, defaultToFirstImage takes the node's first image instead.
 */
class InflightParsingHelper @Inject constructor(private val appConfiguration: AppConfiguration) {

    fun getImages(type: Class<*>, node: JsonNode): List<Image> {
        val images = node.get("images")?.fields()?.asSequence()
                ?.mapNotNull { (imageClass, url) -> NodeUtils.nodeToString(url)?.let { Image(it, imageClass) } }
                ?.toList() ?: emptyList()
        val ofClass = images.filter { it.imageClass == imageClassOf(type) }
        return if (ofClass.isEmpty() && appConfiguration.defaultToFirstImage()) images.take(1) else ofClass
    }

    private fun imageClassOf(type: Class<*>): String = when (type) {
        MusicSong::class.java, RadioCategory::class.java, Audiobook::class.java -> "square"
        else -> "poster"
    }
}
