package aero.panasonic.companion.model.media.livetv

import javax.inject.Inject

/**
 * The live TV channels of the aircraft.
 */
class ExtvMetadataProvider @Inject constructor() {
    fun requestChannelList(onSuccess: (List<LiveTVChannel>) -> Unit, onError: () -> Unit) {
        onSuccess(emptyList())
    }
}
