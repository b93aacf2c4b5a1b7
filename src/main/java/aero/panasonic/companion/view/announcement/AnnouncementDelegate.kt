/*
 * Watches seat-system PA events and seat pairing status for one activity. It shows a
 * non-cancelable dialog while an announcement is in progress, and a short notice when pairing is
 * lost. PA events arrive as local broadcasts, which the receiver maps to start or end; the
 * receiver and the service subscription exist only between onResume and onPause. onCreate must run
 * first, since it sets the broadcast manager. A connection reset message, delivered on the main
 * looper, hands the activity to SplashActivity.reset, and closing the unpair notice fetches flight
 * data to offer pairing again.
 */
package aero.panasonic.companion.view.announcement

import aero.panasonic.companion.R
import aero.panasonic.companion.configuration.AppConfiguration
import aero.panasonic.companion.connectivity.PairingManager
import aero.panasonic.companion.view.SplashActivity
import aero.panasonic.companion.view.delegate.ActivityDelegate
import aero.panasonic.companion.view.pairing.SeatbackPairActivity
import aero.panasonic.inflight.services.IInFlightCallback
import aero.panasonic.inflight.services.InFlight
import aero.panasonic.inflight.services.InFlightIntentActions
import aero.panasonic.inflight.services.InFlightIntentExtras
import aero.panasonic.inflight.services.flightdata.FlightDataV1
import aero.panasonic.inflight.services.seatpairing.SeatPairingV1
import aero.panasonic.inflight.services.systemevents.SystemV1
import aero.panasonic.inflight.services.systemevents.SystemV1Events

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AlertDialog
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.Window

import io.reactivex.disposables.CompositeDisposable

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Shows a blocking dialog while a PA announcement plays, and a brief notice when the seat pairing
 * drops from paired to not paired, followed by the offer to pair again.
 */
class AnnouncementDelegate(
    private val activity: Activity,
    private val appConfiguration: AppConfiguration,
    private val inFlight: InFlight,
    private val pairingManager: PairingManager
) : ActivityDelegate, PairingManager.PairStatusChangeListener {
    companion object {
        /**
         * Alias of the SystemV1 reset message code; onPause removes queued messages carrying it.
         */
        const val CONNECTION_RESET_WHAT = SystemV1.CONNECTION_RESET_WHAT

        val LOG: Logger = LoggerFactory.getLogger(AnnouncementDelegate::class.java)
    }

    /**
     * Non-null while a PA dialog is shown, so repeated start events don't stack a second dialog.
     */
    private var announcementDialog: Dialog? = null
    private var unpairDialog: Dialog? = null
    /**
     * Read by the asynchronous init callback, so a service that arrives after onPause is ignored.
     */
    private var resumed = false
    /**
     * Set in onCreate; calling onPause or onResume before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var localBroadcastManager: LocalBroadcastManager
    /**
     * Held only while resumed so that onPause can unsubscribe; it is nulled there.
     */
    private var systemV1: SystemV1? = null
    private val events = listOf(SystemV1Events.PA)
    /**
     * Bound to the looper of the constructing thread; it only carries the 3-second auto-dismiss of
     * the unpair notice.
     */
    private val unpairHandler = Handler()
    /**
     * Previous pairing state, so the notice shows only on a change from paired to not paired. For
     * example, NOT_PAIRED reported twice shows it once, because the first report sets this to
     * false.
     */
    private var wasPaired: Boolean = pairingManager.isPaired()
    private val disposable = CompositeDisposable()

    private val localReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val eventName = intent.getStringExtra(InFlightIntentExtras.EVENT_NAME.keyName)
            // Other system events sent on the same action are ignored.
            if (eventName != null && eventName == SystemV1Events.getSystemV1EventName(SystemV1Events.PA)) {
                val eventData = intent.getBundleExtra(InFlightIntentExtras.EVENT_DATA.keyName)
                // getInt yields 0 when STATE is absent, which counts as the announcement ending.
                val state = eventData.getInt(InFlightIntentExtras.STATE.keyName)
                // States other than 0 and 1 are ignored.
                when (state) {
                    0 -> onAnnouncementEnded()
                    1 -> onAnnouncementStarted()
                }
            }
        }
    }

    private val messageHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Does nothing if the activity is finishing or the app is configured as modules.
            if (msg.what == CONNECTION_RESET_WHAT && !appConfiguration.isConfiguredAsModules && !activity.isFinishing) {
                SplashActivity.reset(activity)
            }
        }
    }

    override fun onCreate() {
        localBroadcastManager = LocalBroadcastManager.getInstance(activity)
        pairingManager.registerStatusChangeListener(this)
    }

    override fun onDestroy() {
        pairingManager.unregisterStatusChangeListener(this)
        // The unpair notice goes with the activity, without its pending auto-dismiss and without
        // offering pairing on a screen that is gone.
        unpairHandler.removeCallbacksAndMessages(null)
        // The listener is cleared before dismissing, so closing the notice here does not call
        // offerPairing.
        unpairDialog?.setOnDismissListener(null)
        unpairDialog?.dismiss()
    }

    override fun onPause() {
        resumed = false
        try {
            // Unregistering a receiver that isn't registered throws IllegalArgumentException, for
            // example after a failed registration in onResume; it is logged so the pause still
            // completes.
            localBroadcastManager.unregisterReceiver(localReceiver)
        } catch (e: IllegalArgumentException) {
            LOG.warn("Failed to unregister", e)
        }

        // Unsubscribes and drops the service, so the next resume starts from a fresh init.
        systemV1?.let {
            it.unSubscribe(events)
            systemV1 = null
        }

        // Drops a reset message queued before the pause, so it won't act on a paused screen.
        messageHandler.removeMessages(CONNECTION_RESET_WHAT)
        disposable.clear()
    }

    override fun onResume() {
        resumed = true
        try {
            localBroadcastManager.registerReceiver(
                localReceiver,
                IntentFilter(InFlightIntentActions.ACTION_SYSTEM_EVENT.intentAction)
            )
        } catch (e: IllegalArgumentException) {
            LOG.warn("Failed to register", e)
        }

        // Initialisation is asynchronous; PA events are subscribed only once the service arrives
        // in the callback, and only while resumed. A service that an earlier resume subscribed
        // is unsubscribed first.
        SystemV1.initService(
            activity, "localSystem",
            object : IInFlightCallback {
                override fun onInitServiceComplete(service: Any?, name: String) {
                    // Callbacks arriving after onPause find resumed false and are dropped.
                    if (service != null && resumed) {
                        systemV1?.unSubscribe(events)
                        // A service of another type becomes null, and nothing is subscribed.
                        systemV1 = service as? SystemV1
                        systemV1?.setConnectionResetHandler(messageHandler)
                        systemV1?.subscribe(events)
                    }
                }

                // On failure nothing is subscribed, and no PA dialog appears until a later resume
                // succeeds.
                override fun onInitServiceFailed(s: String, error: InFlight.Error) {
                }
            },
            inFlight
        )
    }

    private fun showSeatbackPairingRequiredDialog(flightNumber: String) {
        val builder = AlertDialog.Builder(activity)

        // The flight number fills the placeholder in the title string.
        val title = activity.getString(R.string.pacm_welcome_to_flight, flightNumber)
        val message = activity.getString(R.string.pacm_use_your_device)

        builder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.pacm_pair) { dialog, _ ->
                dialog.dismiss()
                // The pair button closes the dialog, then opens the seatback pairing screen.
                activity.startActivity(Intent(activity, SeatbackPairActivity::class.java))
            }
            .setNegativeButton(R.string.pacm_cancel) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    private fun offerPairing() {
        // Asynchronous; the dialog appears only if a FlightDataV1 arrives while the activity is
        // not finishing.
        FlightDataV1.initService(activity, object : IInFlightCallback {
            override fun onInitServiceComplete(service: Any?, name: String) {
                val flightData = service as? FlightDataV1
                if (flightData != null && !activity.isFinishing) {
                    showSeatbackPairingRequiredDialog(flightData.flightNumber)
                }
            }

            override fun onInitServiceFailed(s: String, error: InFlight.Error) {
            }
        }, inFlight)
    }

    fun onAnnouncementStarted() {
        // A start event while a dialog is up does nothing. If showing fails, the error is logged
        // and the field stays null, so a later start can try again.
        if (announcementDialog == null && !activity.isFinishing) {
            try {
                val dialog = Dialog(activity)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.pacm_dialog_pa)
                // Not cancelable, so the back key can't close it; only an end event does.
                dialog.setCancelable(false)
                dialog.show()
                this.announcementDialog = dialog
            } catch (e: Exception) {
                LOG.warn("Error showing dialog", e)
            }
        }
    }

    fun onAnnouncementEnded() {
        // Skipped when the activity is finishing, which leaves the field set.
        if (announcementDialog != null && !activity.isFinishing) {
            try {
                announcementDialog?.dismiss()
            } catch (e: Exception) {
                LOG.warn("Error dismissing dialog", e)
            }
            // Cleared even if dismiss threw, so the next start event can show a new dialog.
            announcementDialog = null
        }
    }

    override fun onPairStatusChanged(status: SeatPairingV1.PairStatus?) {
        // The notice never shows in LOCAL_ONLY playback mode.
        if (status == SeatPairingV1.PairStatus.NOT_PAIRED && wasPaired &&
            appConfiguration.playbackMode != AppConfiguration.PlaybackMode.LOCAL_ONLY &&
            !activity.isFinishing
        ) {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.pacm_unpair_dialog)
            // Cancelable, so the user can close it early; either way, dismissal leads to
            // offerPairing.
            dialog.setCancelable(true)
            // Once the notice goes, pairing is offered again for the current flight.
            dialog.setOnDismissListener { offerPairing() }
            dialog.show()
            // Kept so that onDestroy can close it without offering pairing.
            unpairDialog = dialog

            // Auto-dismisses after 3000 ms. The isShowing check skips a notice the user already
            // closed, so offerPairing runs only once.
            unpairHandler.postDelayed({
                if (dialog.isShowing) dialog.dismiss()
            }, 3000)
        }

        // Updated on every status change, including changes that show nothing.
        wasPaired = pairingManager.isPaired()
    }

    /**
     * These lifecycle and input hooks do nothing; returning false leaves each event to the
     * activity.
     */
    override fun onStart() {}
    override fun onStop() {}
    override fun onPostCreate() {}
    override fun onBackPressed(): Boolean = false
    override fun onCreateOptionsMenu(menu: Menu?): Boolean = false
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean = false
    override fun onOptionsItemSelected(item: MenuItem?): Boolean = false
}
