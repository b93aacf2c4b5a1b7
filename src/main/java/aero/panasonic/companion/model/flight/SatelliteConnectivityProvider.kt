/*
 * Contract for one-shot ground-link status queries and for observers of status changes.
 */
package aero.panasonic.companion.model.flight

interface SatelliteConnectivityProvider {

    fun requestConnectivity(listener: (Boolean) -> Unit, errorListener: () -> Unit)

    fun registerListener(listener: StatusChangeListener)

    fun unregisterListener(listener: StatusChangeListener)

    interface StatusChangeListener {
        // Carries no status, so listeners call requestConnectivity to read it.
        fun onConnectivityStatusChange()
    }
}
