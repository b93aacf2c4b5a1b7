/*
 * Shows a title-less dialog that says where playback runs and offers a stop control. onCreate
 * injects appConfiguration and mediaPlayerProviderFactory before super.onCreate, so both are set
 * by the time onCreateView reads the playback mode. onResume then sizes the window. Stop in
 * LOCAL_ONLY mode asks the factory for a media player and stops it. In every other mode, stop
 * calls the listener passed to setStopClickListener, if one is set, and dismisses the dialog.
 */
package aero.panasonic.companion.view.player.miniplayer

import aero.panasonic.companion.R
import aero.panasonic.companion.configuration.AppConfiguration
import aero.panasonic.companion.di.ContainerManager
import aero.panasonic.companion.view.player.MediaPlayerProvider
import aero.panasonic.companion.view.player.MediaPlayerProviderFactory
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import javax.inject.Inject

class PlaybackLocationDialogFragment : DialogFragment() {

    interface StopClickListener {
        fun onStopClicked()
    }

    @Inject
    lateinit var appConfiguration: AppConfiguration

    @Inject
    lateinit var mediaPlayerProviderFactory: MediaPlayerProviderFactory

    private val containerManager: ContainerManager = ContainerManager.getInstance()
    private var stopClickListener: StopClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate so the lateinit fields are filled before any later
        // lifecycle call. Reading them uninjected would throw.
        containerManager.component.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val metrics = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)

        val params = dialog.window!!.attributes
        // The width is the dimension resource in pixels, whatever the display size, and the height
        // wraps the inflated content.
        params.width = resources.getDimensionPixelSize(R.dimen.pacm_dialog_max_width)
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window!!.attributes = params
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature has to be requested before the dialog's content is set, which
        // happens after onCreateView returns. The transparent window background leaves only the
        // inflated layout's own background visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val view = inflater.inflate(R.layout.pacm_dialog_playback_location, container, false)

        val playbackLocation = view.findViewById<TextView>(R.id.playbackLocation)

        // Any mode other than REMOTE_ONLY, LOCAL_ONLY included, is labelled as this device.
        if (appConfiguration.playbackMode == AppConfiguration.PlaybackMode.REMOTE_ONLY) {
            playbackLocation.setText(R.string.pacm_seatback)
        } else {
            playbackLocation.setText(R.string.pacm_this_device)
        }

        view.findViewById<View>(R.id.stopPlayback).setOnClickListener {
            if (appConfiguration.playbackMode == AppConfiguration.PlaybackMode.LOCAL_ONLY) {
                // Local playback: obtain the player and stop it directly
                mediaPlayerProviderFactory.create(activity, view.findViewById(R.id.stopPlaybackParent))
                        .provideMediaPlayer(object : MediaPlayerProvider.OnMediaPlayerInitializedCallback {
                            override fun onMediaPlayerInitialized(mediaPlayerV1: MediaPlayerV1) {
                                // The dialog is dismissed only after stop returns. If stop throws,
                                // the exception is swallowed and the dialog stays open, as it also
                                // does when onError is called.
                                try {
                                    mediaPlayerV1.stop()
                                    dialog.dismiss()
                                } catch (failure: Exception) {
                                }
                            }

                            override fun onError(e: Exception) {}
                        })
            } else {
                // With no listener registered, stop in these modes only closes the dialog.
                if (stopClickListener != null) {
                    stopClickListener!!.onStopClicked()
                }

                dialog.dismiss()
            }
        }

        return view
    }

    /**
     * The listener is kept only in a field, not in arguments or saved state. A fragment that the
     * system recreates starts without it until this is called again.
     */
    fun setStopClickListener(stopClickListener: StopClickListener) {
        this.stopClickListener = stopClickListener
    }
}
