package aero.panasonic.companion.model.media.livetv

import aero.panasonic.companion.concurrent.UiExecutor
import aero.panasonic.companion.model.media.dao.MediaDao

import java.util.concurrent.Executor

import javax.inject.Inject

/**
 * The live TV channels of the aircraft, in channel number order. They are the "tvchannel" items
 * of the aircraft's media metadata, until the program guide's channels are there to read. Both
 * callbacks run on the main thread.
 */
class ExtvMetadataProvider @Inject constructor(private val mediaDao: MediaDao,
                                               private val executor: Executor,
                                               private val uiExecutor: UiExecutor) {
    fun requestChannelList(onSuccess: (List<LiveTVChannel>) -> Unit, onError: () -> Unit) {
        executor.execute {
            try {
                val channels = mediaDao.liveTVChannels.sortedBy { it.number }
                uiExecutor.execute { onSuccess(channels) }
            } catch (e: RuntimeException) {
                uiExecutor.execute { onError() }
            }
        }
    }
}
