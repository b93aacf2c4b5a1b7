/*
 * Requests the channel list when the view is created and, if the screen still lives, replaces the
 * media container with one row per channel. A channel gets a tap handler only when local playback
 * can play it, and that handler passes the whole channel list along. refreshView repeats the
 * request once created, and onDestroy mutes later answers.
 */
package aero.panasonic.companion.view.entertainment.livetv

import aero.panasonic.companion.model.media.livetv.ExtvMetadataProvider
import aero.panasonic.companion.model.media.livetv.LiveTVChannel
import aero.panasonic.companion.view.entertainment.MediaActivity
import aero.panasonic.companion.view.entertainment.MediaList
import aero.panasonic.companion.view.player.LocalPlayback

import android.view.View
import android.widget.Toast

import com.squareup.picasso.Picasso

/**
 * Lists the live TV channels, each as its number and name with its logo; a channel that may play
 * on this device plays there when tapped (looked at again on each resume).
 */
internal class LiveTVDelegate(private val activity: MediaActivity,
                              private val extvMetadataProvider: ExtvMetadataProvider,
                              private val picasso: Picasso,
                              private val localPlayback: LocalPlayback) : MediaActivity.MediaDelegate {
    /**
     * Stays false until createView runs, so a refresh before creation requests nothing.
     */
    private var created = false
    /**
     * Checked in both callbacks, because an answer may arrive after the activity is gone.
     */
    private var destroyed = false

    override fun createView() {
        created = true
        extvMetadataProvider.requestChannelList({ channels: List<LiveTVChannel> ->
            if (!destroyed) {
                val list = MediaList.show(activity, picasso)
                for (channel in channels) {
                    // The label is the number, two spaces, then the title: channel 7 titled News
                    // shows "7  News". An imageRes of 0 makes the row use the channel's first
                    // image.
                    list.addRow("${channel.number}  ${channel.title}", 0, channel.images, if (!localPlayback.canPlay(channel)) null
                            else View.OnClickListener { localPlayback.play(activity, it, channel, channels) })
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
        if (created) {
            createView()
        }
    }

    override fun onDestroy() {
        destroyed = true
    }
}
