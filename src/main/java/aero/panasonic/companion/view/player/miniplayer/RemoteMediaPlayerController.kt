/*
 * Controls media playing on a paired seat and mirrors its state to local listeners. Commands pass
 * straight to pairingManager. Seat events arrive through the PlaybackChangeListener callbacks and
 * are fanned out to the registered MediaPlayerController listeners. The controller subscribes
 * itself to pairedPlaybackManager when the first listener is added and unsubscribes once none are
 * left. Each registration fetches a seat-info snapshot to seed every listener. Between seat
 * updates, a Handler timer advances elapsedTime once a second while the stored state is playing.
 */
package aero.panasonic.companion.view.player.miniplayer

import aero.panasonic.companion.concurrent.UiExecutor
import aero.panasonic.companion.connectivity.PairedPlaybackManager
import aero.panasonic.companion.connectivity.PairingManager
import aero.panasonic.companion.model.media.Audiobook
import aero.panasonic.companion.model.media.Media
import aero.panasonic.companion.model.media.Movie
import aero.panasonic.companion.model.media.MusicSong
import aero.panasonic.companion.model.media.TVEpisode
import aero.panasonic.companion.model.media.dao.MediaDao
import aero.panasonic.companion.model.media.livetv.ExtvMetadataProvider
import aero.panasonic.companion.model.media.livetv.LiveTVChannel
import aero.panasonic.companion.model.network.NetworkDao
import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController
import android.os.Handler
import android.support.annotation.IntRange
import java.util.concurrent.Executor
import javax.inject.Inject
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class RemoteMediaPlayerController @Inject constructor(private val pairingManager: PairingManager,
                                                      private val pairedPlaybackManager: PairedPlaybackManager,
                                                      internal val mediaDao: MediaDao,
                                                      private val backgroundExecutor: Executor,
                                                      internal val uiExecutor: UiExecutor,
                                                      private val extvMetadataProvider: ExtvMetadataProvider,
                                                      private val networkDao: NetworkDao) : MediaPlayerController, PairedPlaybackManager.PlaybackChangeListener {

    /**
     * Seconds of playback, taken from the last seat report, the last seek, or the last timer tick,
     * whichever came latest.
     */
    private var elapsedTime: Int = 0

    /**
     * Null until the first state update arrives. The timer stops rescheduling itself as soon as
     * this is anything but STATE_PLAYING.
     */
    private var playbackState: SeatMediaRemoteController.MediaPlaybackState? = null

    private val listeners = ArrayList<MediaPlayerController.PlaybackStateChangeListener>()

    /**
     * A Handler built without a looper binds to the current thread's looper, so the controller
     * must be created on a thread that has one. Timer ticks run on that thread.
     */
    private val handler = Handler()

    // Advances the elapsed time by one second per tick while the seat is playing
    private val timer = object : Runnable {
        override fun run() {
            // The state is checked on each tick, which ends the chain after a pause or stop: the
            // next tick neither counts nor reposts. For example, if the seat reports 30 while
            // playing, listeners then get 31, 32, and so on, one each second.
            if (playbackState != null && playbackState == SeatMediaRemoteController.MediaPlaybackState.STATE_PLAYING) {
                elapsedTime++
                for (listener in listeners) {
                    listener.onElapsedTimeChanged(elapsedTime)
                }
                handler.postDelayed(this, 1000)
            }
        }
    }

    override fun play() {
        pairingManager.play()
    }

    override fun pause() {
        pairingManager.pause()
    }

    override fun stop() {
        pairingManager.stop()
    }

    override fun previousTrack() {
        pairingManager.previousTrack()
    }

    override fun nextTrack() {
        pairingManager.nextTrack()
    }

    override fun jumpForward() {
        pairingManager.skipForward()
    }

    override fun jumpBackward() {
        pairingManager.skipBackward()
    }

    override fun setVolume(@IntRange(from = 0, to = 100) volume: Int) {
        pairingManager.setVolume(volume)
    }

    override fun increaseVolume() {
        pairingManager.increaseVolume()
    }

    override fun decreaseVolume() {
        pairingManager.decreaseVolume()
    }

    /**
     * The local value is set at once, so a running timer continues from the target. A seek to 120
     * gives 121 on the next tick.
     */
    override fun seekTo(seekToPosition: Int) {
        elapsedTime = seekToPosition
        pairingManager.updateElapsedTime(seekToPosition)
    }

    override fun registerListener(listener: MediaPlayerController.PlaybackStateChangeListener) {
        // The controller subscribes only when the count goes from 0 to 1, so it is registered once
        // no matter how many listeners join. The list allows duplicates, so a listener added twice
        // gets every event twice and needs two unregisters.
        if (listeners.size == 0) {
            pairedPlaybackManager.registerListener(this)
        }

        listeners.add(listener)

        // The snapshot goes to all registered listeners, not just the new one. When unpaired,
        // every listener is told STOPPED.
        if (pairingManager.isPaired) {
            pairingManager.requestSeatInfo(object : PairingManager.SeatInfoCallback {
                override fun onComplete(seatMediaPlayerInfo: PairingManager.SeatInfoResponse) {
                    onPlaybackStateChanged(seatMediaPlayerInfo.mediaPlaybackState)
                    onElapsedTimeChanged(seatMediaPlayerInfo.mediaElapsedTime.toInt())

                    // Content of type "tvchannel" is matched against the live TV channel list. Any
                    // other type is looked up on backgroundExecutor.
                    if (seatMediaPlayerInfo.contentType == "tvchannel") {
                        notifyLiveTVMediaChange(seatMediaPlayerInfo.mediaUri)
                    } else {
                        notifyMediaChange(seatMediaPlayerInfo.mediaUri)
                    }

                    onVolumeChanged(seatMediaPlayerInfo.volume.toInt())
                }
            })
        } else {
            onPlaybackStateChanged(SeatMediaRemoteController.MediaPlaybackState.STATE_STOPPED)
        }
    }

    override fun unregisterListener(listener: MediaPlayerController.PlaybackStateChangeListener) {
        listeners.remove(listener)

        // If the list is empty after the removal, including when it was already empty, the
        // controller unregisters itself again.
        if (listeners.size == 0) {
            pairedPlaybackManager.unregisterListener(this)
        }
    }

    override fun onPlaybackStateChanged(playbackState: SeatMediaRemoteController.MediaPlaybackState) {
        this.playbackState = playbackState
        // PLAYING is not forwarded directly. Each listener instead gets a network ping wrapped in
        // PlaybackStatePingListener. Any state other than these three is stored but reaches no
        // listener.
        when(playbackState) {
            SeatMediaRemoteController.MediaPlaybackState.STATE_PLAYING ->
                for (listener in listeners) {
                    networkDao.ping(PlaybackStatePingListener(listener))
                }
            SeatMediaRemoteController.MediaPlaybackState.STATE_PAUSED ->
                for (listener in listeners) {
                    listener.onPlaybackStateChange(MediaPlayerController.PlaybackState.PAUSED)
                }
            SeatMediaRemoteController.MediaPlaybackState.STATE_STOPPED ->
                for (listener in listeners) {
                    listener.onPlaybackStateChange(MediaPlayerController.PlaybackState.STOPPED)
                }
        }
    }

    override fun onRemoteMediaChanged(media: Media) {
        for (listener in listeners) {
            // A null mediaUri skips the media-change call, but the duration is still sent.
            if (media.mediaUri != null) {
                listener.onMediaChange(media.mediaUri!!)
            }
            listener.onDurationChange(getDuration(media))
        }
    }

    /**
     * Returns the duration in seconds for the four typed subclasses and 0 for any other Media. The
     * Audiobook value is converted with toInt().
     */
    private fun getDuration(media: Media): Int {
        if (media is Movie) {
            return media.durationInSeconds
        }
        if (media is TVEpisode) {
            return media.durationInSeconds
        }
        if (media is MusicSong) {
            return media.durationInSeconds
        }
        return if (media is Audiobook) media.durationInSeconds.toInt() else 0
    }

    override fun onElapsedTimeChanged(elapsedTime: Int) {
        this.elapsedTime = elapsedTime
        for (listener in listeners) {
            listener.onElapsedTimeChanged(elapsedTime)
        }
        // This decision uses the seat's own state, not the stored playbackState. seatInfo!! throws
        // if pairingManager holds no seat info yet.
        if (pairingManager.seatInfo!!.mediaPlaybackState == SeatMediaRemoteController.MediaPlaybackState.STATE_PLAYING) {
            // Removing the pending run first keeps a single timer chain. Two chains would tick
            // twice per second. The first tick comes a second after the seat's time.
            handler.removeCallbacks(timer)
            handler.postDelayed(timer, 1000)
        }
    }

    override fun onVolumeChanged(@IntRange(from = 0, to = 100) volume: Int) {
        for (listener in listeners) {
            listener.onVolumeChanged(volume)
        }
    }

    override fun onDurationChanged(duration: Int) {
        for (listener in listeners) {
            listener.onDurationChange(duration)
        }
    }

    private fun notifyMediaChange(mediaUri: String) {
        // NotifyMediaChangeRunnable receives this controller and the URI and runs on
        // backgroundExecutor, off the calling thread.
        backgroundExecutor.execute(NotifyMediaChangeRunnable(this, mediaUri))
    }

    private fun notifyLiveTVMediaChange(mediaUri: String) {
        // The first channel whose mediaUri matches wins. If none matches, or the request fails
        // (the error handler is empty), listeners hear nothing about the change.
        extvMetadataProvider.requestChannelList({ channels: List<LiveTVChannel> ->
            for (channel in channels) {
                if (channel.mediaUri == mediaUri) {
                    onRemoteMediaChanged(channel)
                    break
                }
            }
        }, {})
    }

    companion object {
        internal val LOG: Logger = LoggerFactory.getLogger(RemoteMediaPlayerController::class.java)
    }
}
