package aero.panasonic.companion.model.flight

import javax.inject.Inject

/**
 * The upcoming flight the user saved. Compile-only shell for search, which names the flight to the
 * ground metadata: no flight is saved until the flight issue (5) keeps one.
 */
class UpcomingFlightManager @Inject constructor() {
    fun getSavedFlight(): UpcomingFlight? = null
}
