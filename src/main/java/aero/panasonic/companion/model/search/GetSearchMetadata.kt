/*
 * Searches media metadata by text, using the in-flight Metadata service when a network ping
 * reports a connection and the GroundMetadata service otherwise. Each service is initialised on
 * first use and cached in a field for later calls. The search runs first with the device language
 * code and, if that emits nothing, again with no language. Each step wraps a callback API in an Rx
 * source.
 */
package aero.panasonic.companion.model.search

import aero.panasonic.companion.model.flight.UpcomingFlightManager
import aero.panasonic.companion.model.media.parsing.NodeUtils
import aero.panasonic.companion.model.network.NetworkDao
import aero.panasonic.companion.userdata.seatclass.SeatClassManager
import aero.panasonic.inflight.services.IInFlightCallback
import aero.panasonic.inflight.services.InFlight
import aero.panasonic.inflight.services.metadata.FlightIdentifierAttrs
import aero.panasonic.inflight.services.metadata.v2.GroundMetadata
import aero.panasonic.inflight.services.metadata.v2.MediaItem
import aero.panasonic.inflight.services.metadata.v2.Metadata
import aero.panasonic.inflight.services.metadata.v2.Request

import android.content.Context

import io.reactivex.Maybe
import io.reactivex.Observable

import java.util.Date

import javax.inject.Inject

class GetSearchMetadata @Inject constructor(
    private val seatClassManager: SeatClassManager,
    private val context: Context,
    private val inFlight: InFlight,
    private val networkDao: NetworkDao,
    private val upcomingFlightManager: UpcomingFlightManager
) {
    // initialised ground and flight metadata services are cached and reused
    private var groundMetadata: GroundMetadata? = null
    /**
     * Both stay null until their init callback succeeds, so a failed init is retried on the next
     * call.
     */
    private var metadata: Metadata? = null

    /**
     * switchIfEmpty subscribes to the search without a language only when the localized search
     * completes without emitting, which happens on a null or empty result.
     */
    operator fun invoke(query: String) = metadata()
        .flatMap { metadata -> mediaList(query, metadata, NodeUtils.getLanguageCode(context))
            .switchIfEmpty(mediaList(query, metadata))
        }

    private fun mediaList(query: String, metadata: Metadata, language: String? = null) = Observable.create<List<MediaItem>> { emitter ->
        val request = metadata.searchMediaByText(query, seatClassManager.seatClass(), null,
            language, false, null, object : Metadata.OnMediaItemListReceivedListener {
                // Any metadata error reaches subscribers as a plain Throwable without the
                // Metadata.Error details.
                override fun onMetadataError(error: Metadata.Error?) { emitter.onError(Throwable()) }

                override fun onMediaItemListReceived(list: List<MediaItem>?, request: Request<*, *>?) {
                    // Null and empty lists emit nothing, so the caller's fallback can trigger.
                    list?.let { if (list.isNotEmpty()) { emitter.onNext(list) } }
                    emitter.onComplete()
                }
            })
        request.executeAsync()
        // Disposing the stream cancels the pending request.
        emitter.setCancellable { request.cancel() }
    }

    /**
     * true selects the in-flight service and false the ground service.
     */
    private fun metadata() = flightStatus().flatMapMaybe { connected ->
        if (connected) flightMetadata() else groundMetadata()
    }

    /**
     * Emits the connectivity flag the ping listener reports, then completes.
     */
    private fun flightStatus() = Observable.create<Boolean> { emitter ->
        val pingListener = object : NetworkDao.PingListener {
            override fun onConnectionReceived(connected: Boolean) {
                emitter.onNext(connected)
                emitter.onComplete()
            }
        }
        networkDao.ping(pingListener)
    }

    private fun flightMetadata(): Maybe<Metadata> = metadata?.let { Maybe.just(it) } ?: Maybe.create<Metadata> { emitter ->
        Metadata.initService(context, object : IInFlightCallback {
            override fun onInitServiceFailed(serviceName: String?, error: InFlight.Error?) { emitter.onError(IllegalStateException()) }
            override fun onInitServiceComplete(metadata: Any?, serviceName: String?) {
                // Cached before signalling, so later calls skip initService.
                this@GetSearchMetadata.metadata = metadata as Metadata
                emitter.onSuccess(this@GetSearchMetadata.metadata as Metadata)
                emitter.onComplete()
            }
        }, inFlight)
    }

    private fun groundMetadata(): Maybe<Metadata> = groundMetadata?.let { Maybe.just<Metadata>(it) } ?: Maybe.create<Metadata> { emitter ->
        GroundMetadata.initService(context, object : IInFlightCallback {
            override fun onInitServiceFailed(serviceName: String?, error: InFlight.Error?) { emitter.onError(IllegalStateException()) }
            override fun onInitServiceComplete(metadata: Any?, serviceName: String?) {
                groundMetadata = metadata as GroundMetadata
                // Ground searches are scoped to the saved upcoming flight, set only when the
                // service is first initialised.
                groundMetadata!!.setFlightIdentifierAttributes(getFlightIdentifierAttrs())
                emitter.onSuccess(groundMetadata!!)
                emitter.onComplete()
            }
        }, inFlight)
    }

    /**
     * Without a saved flight, the current time and empty airport codes and flight number are used;
     * two other string fields are always empty.
     */
    private fun getFlightIdentifierAttrs(): FlightIdentifierAttrs {
        val savedFlight = upcomingFlightManager.getSavedFlight()
        val date = savedFlight?.date ?: System.currentTimeMillis()
        val departureIata = savedFlight?.departureIata ?: ""
        val arrivalIata = savedFlight?.arrivalIata ?: ""
        val flightNumber = savedFlight?.flightNumber ?: ""
        return FlightIdentifierAttrs(Date(date), departureIata, arrivalIata, "", flightNumber, "")
    }
}
