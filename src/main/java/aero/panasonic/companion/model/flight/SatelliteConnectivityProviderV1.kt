/*
 * Starts the in-flight ExConnect service on first use and answers ground-link status requests
 * through callbacks. requestConnectivity goes through getExConnect, which initializes and caches
 * the service and then issues a one-shot status query. After a successful init this object also
 * becomes the service's change listener, and each change event fans out to the registered
 * StatusChangeListeners. Init and query failures are logged and reported through errorListener.
 */
package aero.panasonic.companion.model.flight

import aero.panasonic.companion.concurrent.UiExecutor
import aero.panasonic.inflight.services.IInFlightCallback
import aero.panasonic.inflight.services.InFlight
import aero.panasonic.inflight.services.exconnect.v1.ExConnect
import aero.panasonic.inflight.services.exconnect.v1.GroundConnectivityStatus
import android.content.Context
import javax.inject.Inject
import org.slf4j.LoggerFactory

class SatelliteConnectivityProviderV1 @Inject constructor(
        private val context: Context,
        private val inFlight: InFlight,
        private val uiExecutor: UiExecutor)
    : SatelliteConnectivityProvider, ExConnect.GroundConnectivityStatusChangedListener {

    /**
     * Null until initialization succeeds; after that, calls reuse the cached service.
     */
    private var exConnect: ExConnect? = null
    /**
     * Adding one listener twice notifies it twice, and each removal drops only one entry.
     */
    private val listeners = ArrayList<SatelliteConnectivityProvider.StatusChangeListener>()

    /**
     * Reports isGroundLinkUp from a single query; errorListener covers both init and query
     * failures.
     */
    override fun requestConnectivity(listener: (Boolean) -> Unit, errorListener: () -> Unit) {
        getExConnect({ exConnect ->
            exConnect.getGroundConnectivityStatus(object : ExConnect.GroundConnectivityStatusRequestListener {
                override fun onGroundConnectivityStatusReceived(groundConnectivityStatus: GroundConnectivityStatus) {
                    listener(groundConnectivityStatus.isGroundLinkUp)
                }

                override fun onExConnectError(error: ExConnect.Error) {
                    LOG.error("Error requesting connectivity status={}", error.name)
                    errorListener()
                }
            })
        }, errorListener)
    }

    // Initializes the ExConnect service on first use, then hands it to the listener
    private fun getExConnect(listener: (ExConnect) -> Unit, errorListener: () -> Unit) {
        if (exConnect == null) {
            ExConnect.initService(context, object : IInFlightCallback {

                override fun onInitServiceComplete(service: Any?, message: String?) {
                    if (service is ExConnect) {
                        exConnect = service
                        // The field was just set, so the status query runs before the change
                        // listener is attached below.
                        exConnect?.let { listener(it) } ?: errorListener()
                        exConnect?.setGroundConnectivityStatusChangedListener(this@SatelliteConnectivityProviderV1)
                    }
                }

                // Nothing is cached, so the next request tries initialization again.
                override fun onInitServiceFailed(message: String?, error: InFlight.Error?) {
                    LOG.error("Error initializing ExConnect={}", error?.name)
                    errorListener()
                }

            }, inFlight)
        } else {
            exConnect?.let { listener(it) } ?: errorListener()
        }
    }

    override fun registerListener(listener: SatelliteConnectivityProvider.StatusChangeListener) {
        listeners.add(listener)
    }

    override fun unregisterListener(listener: SatelliteConnectivityProvider.StatusChangeListener) {
        listeners.remove(listener)
    }

    /**
     * Calls the listeners synchronously in insertion order.
     */
    private fun refreshListeners() {
        listeners.forEach {
            it.onConnectivityStatusChange()
        }
    }

    /**
     * The event type is ignored, and any change refreshes all listeners.
     */
    override fun onGroundConnectivityStatusChanged(exConnectEventType: ExConnect.ExConnectEventType) {
        refreshListeners()
    }

    /**
     * Change-channel errors are only logged, and no listener is told.
     */
    override fun onExConnectError(error: ExConnect.Error) {
        LOG.error("Error refreshing exConnect status={}", error.name)
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(SatelliteConnectivityProviderV1::class.java)
    }
}
