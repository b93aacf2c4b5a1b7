package aero.panasonic.companion.view.entertainment.livetv

import aero.panasonic.companion.model.media.livetv.ExtvMetadataProvider
import aero.panasonic.companion.model.media.livetv.LiveTVChannel
import aero.panasonic.companion.view.entertainment.MediaActivity
import aero.panasonic.companion.view.entertainment.MediaList

import android.widget.Toast

import com.squareup.picasso.Picasso

/**
 * Lists the live TV channels, each as its number and name with its logo.
 */
internal class LiveTVDelegate(private val activity: MediaActivity,
                              private val extvMetadataProvider: ExtvMetadataProvider,
                              private val picasso: Picasso) : MediaActivity.MediaDelegate {
    private var destroyed = false

    override fun createView() {
        extvMetadataProvider.requestChannelList({ channels: List<LiveTVChannel> ->
            if (!destroyed) {
                val list = MediaList.show(activity, picasso)
                for (channel in channels) {
                    list.addRow("${channel.number}  ${channel.title}", 0, channel.images, null)
                }
                list.showEmptyIfNoRows(activity.intent.getIntExtra(MediaActivity.EXTRA_EMPTY_IMAGE_RES, 0))
            }
        }, {
            if (!destroyed) {
                Toast.makeText(activity, aero.panasonic.companion.R.string.pacm_error, Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun refreshView() {
    }

    override fun onDestroy() {
        destroyed = true
    }
}
