/*
 * Fetches the aircraft's categories and media items for the current seat class and turns each into
 * a Jackson tree for MediaDao to index. Starting the Metadata service, asking for categories and
 * asking for media items are each asynchronous in the SDK; await turns each step into a blocking
 * call with a 20-second limit. The started service is kept, while both lists are asked for again
 * on every load.
 */
package aero.panasonic.companion.model.media.dao

import aero.panasonic.companion.userdata.seatclass.SeatClassManager
import aero.panasonic.inflight.services.IInFlightCallback
import aero.panasonic.inflight.services.InFlight
import aero.panasonic.inflight.services.metadata.v2.Category
import aero.panasonic.inflight.services.metadata.v2.MediaItem
import aero.panasonic.inflight.services.metadata.v2.Metadata
import aero.panasonic.inflight.services.metadata.v2.Request

import android.content.Context
import android.os.Looper

import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import javax.inject.Inject

/**
 * The aircraft's media metadata for the seat class: its categories and media items as JSON nodes,
 * asked through the SDK's Metadata service.
 */
class MediaMetadataSource @Inject constructor(private val context: Context,
                                              private val inFlight: InFlight,
                                              private val seatClassManager: SeatClassManager,
                                              private val mapper: ObjectMapper) {
    /**
     * Holder for the two lists of parsed nodes that load returns.
     */
    class MediaMetadata(val categories: List<JsonNode>, val mediaItems: List<JsonNode>)

    /**
     * Set on the first successful start and reused after that; a failed start leaves it null, so
     * the next load tries again.
     */
    private var metadata: Metadata? = null

    /**
     * Blocks until the aircraft answers; null when it doesn't, or at once on the main thread,
     * where the answer arrives and so can't be waited for.
     */
    @Synchronized
    fun load(): MediaMetadata? {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return null
        }
        val service = metadata ?: await<Metadata> { done ->
            Metadata.initService(context, object : IInFlightCallback {
                override fun onInitServiceComplete(service: Any?, serviceName: String?) = done(service as Metadata)
                override fun onInitServiceFailed(serviceName: String?, error: InFlight.Error?) = done(null)
            }, inFlight)
        }?.also { metadata = it } ?: return null
        // Categories are asked for before media items; an error, a null list or a timeout at any
        // step ends the load with null. With three steps, one load can block for up to 60 seconds.
        val categories = await<List<Category>> { done ->
            service.requestCategories(seatClassManager.seatClass(), object : Metadata.OnCategoryListReceivedListener {
                override fun onMetadataError(error: Metadata.Error?) = done(null)
                override fun onCategoryListReceived(categories: List<Category>?, request: Request<*, *>?) = done(categories)
            }).executeAsync()
        } ?: return null
        val mediaItems = await<List<MediaItem>> { done ->
            service.requestMediaItems(seatClassManager.seatClass(), object : Metadata.OnMediaItemListReceivedListener {
                override fun onMetadataError(error: Metadata.Error?) = done(null)
                override fun onMediaItemListReceived(mediaItems: List<MediaItem>?, request: Request<*, *>?) = done(mediaItems)
            }).executeAsync()
        } ?: return null
        // Each SDK object's JSON is written out as text and read back as a Jackson tree, so
        // callers need no SDK types.
        return MediaMetadata(categories.map { mapper.readTree(it.jsonObject.toString()) },
                mediaItems.map { mapper.readTree(it.jsonObject.toString()) })
    }

    /**
     * Passes ask a callback that stores the answer and releases the latch, then waits up to
     * TIMEOUT_SECONDS. On timeout it returns null, and an answer that arrives later is dropped.
     */
    private fun <T> await(ask: (done: (T?) -> Unit) -> Unit): T? {
        val latch = CountDownLatch(1)
        var result: T? = null
        ask { answer ->
            result = answer
            latch.countDown()
        }
        return if (latch.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) result else null
    }

    companion object {
        private const val TIMEOUT_SECONDS = 20L
    }
}
