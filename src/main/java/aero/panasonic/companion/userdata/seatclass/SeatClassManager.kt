package aero.panasonic.companion.userdata.seatclass

import javax.inject.Inject

/**
 * The seat class whose metadata the app asks for. The app learns no passenger's class, so it is
 * the class that every passenger has: economy.
 */
class SeatClassManager @Inject constructor() {
    fun seatClass(): String = ECONOMY

    companion object {
        const val ECONOMY = "economy"
    }
}
