/*
 * Converts a query's search results into a filtered list of Media. Each item's JSON is reparsed
 * into a tree and offered to the factories in list order. Items that yield nothing, child TV
 * episodes, trailers and filtered media are dropped. Errors are logged and still reach
 * subscribers.
 */
package aero.panasonic.companion.model.search

import aero.panasonic.companion.model.media.Media
import aero.panasonic.companion.model.media.TVEpisode
import aero.panasonic.companion.model.media.filter.FilterManager
import aero.panasonic.companion.model.media.parsing.AbstractMediaFactory
import aero.panasonic.companion.model.media.parsing.MusicSongFactory
import aero.panasonic.companion.model.media.parsing.TVEpisodeFactory
import aero.panasonic.inflight.services.metadata.v2.MediaItem

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

import io.reactivex.Observable

import javax.inject.Inject

import org.slf4j.LoggerFactory

class GetSearchMedia @Inject constructor(
    private val getSearchMetadata: GetSearchMetadata,
    private val filterManager: FilterManager,
    private val mediaFactories: List<AbstractMediaFactory>,
    private val mapper: ObjectMapper
) {
    operator fun invoke(query: String): Observable<List<Media>> {
        return getSearchMetadata(query)
            .map { it.toMediaList() }
            .doOnError {
                LOG.error("Error requesting search media for query $query", it)
            }
    }

    /**
     * With the default maxItems of Integer.MAX_VALUE the result is not capped.
     */
    private fun List<MediaItem>.toMediaList(
        maxItems: Int = Integer.MAX_VALUE
    ): List<Media> = mapNotNull {
        mapper.readTree(it.jsonObject.toString())
            .nodeToMedia()
    }
        .asSequence()
        .filter { !filterManager.shouldFilter(it) }
        .take(maxItems)
        .toList()

    private fun JsonNode.nodeToMedia(): Media? {
        // Music songs are skipped; the first other factory that
        // supports the node decides the result
        mediaFactories.forEach { factory ->
            if (factory is MusicSongFactory || !factory.isSupported(this)) {
                // Acts as a continue and moves on to the next factory.
                return@forEach
            }

            val media = when (factory) {
                is TVEpisodeFactory -> {
                    val episode = factory.create(this) as TVEpisode
                    // An episode with a parent URI becomes null, which returns null at once rather
                    // than trying later factories.
                    episode.takeIf { it.parentMediaUri == null }
                }
                else -> factory.create(this)
            } ?: return null

            if (!filterManager.shouldFilter(media) && media.contentType != "trailer") {
                return media
            }
            // A supported node whose media is filtered or is a trailer ends the search with null.
            return null
        }

        // Reached only when no non-music factory supported the node.
        return null
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(GetSearchMedia::class.java)
    }
}
