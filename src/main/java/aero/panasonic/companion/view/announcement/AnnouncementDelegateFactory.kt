/*
 * Builds an AnnouncementDelegate for a given activity from the injected configuration, in-flight
 * service and pairing manager; each call returns a new delegate.
 */
package aero.panasonic.companion.view.announcement

import aero.panasonic.companion.configuration.AppConfiguration
import aero.panasonic.companion.connectivity.PairingManager
import aero.panasonic.inflight.services.InFlight

import android.app.Activity

import javax.inject.Inject

class AnnouncementDelegateFactory @Inject constructor(
    private val appConfiguration: AppConfiguration,
    private val inFlight: InFlight,
    private val pairingManager: PairingManager
) {
    fun create(activity: Activity): AnnouncementDelegate {
        return AnnouncementDelegate(activity, appConfiguration, inFlight, pairingManager)
    }
}
