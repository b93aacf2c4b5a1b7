package aero.panasonic.companion.model.media.livetv

import aero.panasonic.companion.model.media.Image
import aero.panasonic.inflight.services.IInFlightCallback
import aero.panasonic.inflight.services.InFlight
import aero.panasonic.inflight.services.extv.Channel
import aero.panasonic.inflight.services.extv.ProgramGuideV1

import android.content.Context

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The live TV channels of the aircraft, in the program guide's order, numbered from 1. The
 * callbacks run on the looper of the thread that first asked (the main one for a thread without
 * one).
 */
@Singleton
class ExtvMetadataProvider @Inject constructor(private val context: Context, private val inFlight: InFlight) {
    private var programGuide: ProgramGuideV1? = null

    fun requestChannelList(onSuccess: (List<LiveTVChannel>) -> Unit, onError: () -> Unit) {
        programGuide?.let {
            requestChannels(it, onSuccess, onError)
            return
        }
        ProgramGuideV1.initService(context, object : IInFlightCallback {
            override fun onInitServiceComplete(service: Any?, serviceName: String?) {
                programGuide = service as ProgramGuideV1
                requestChannels(service, onSuccess, onError)
            }

            override fun onInitServiceFailed(serviceName: String?, error: InFlight.Error?) = onError()
        }, inFlight)
    }

    private fun requestChannels(programGuide: ProgramGuideV1, onSuccess: (List<LiveTVChannel>) -> Unit, onError: () -> Unit) {
        programGuide.getChannels(object : ProgramGuideV1.ChannelListener {
            override fun onChannelsReceived(channels: List<Channel>) = onSuccess(channels.mapIndexed { index, channel ->
                LiveTVChannel(channel.mediaUri, CONTENT_TYPE, channel.title, index + 1,
                        channel.images.orEmpty().map { Image(it.url, it.type?.name) })
            })

            override fun onError(error: ProgramGuideV1.Error?) = onError()
        })
    }

    companion object {
        /** The content type of a live TV channel, as the seat names what it plays. */
        const val CONTENT_TYPE = "tvchannel"
    }
}
