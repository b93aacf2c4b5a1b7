/*
 * Keeps one upcoming flight in private shared preferences under four keys, so it outlasts
 * restarts; saving another flight overwrites all four values, and reading rebuilds the flight from
 * them.
 */
package aero.panasonic.companion.model.flight

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Keeps the one upcoming flight the user saved, between launches.
 */
@Singleton
class UpcomingFlightManager @Inject constructor(context: Context) {
    private val preferences = context.getSharedPreferences("upcoming_flight", Context.MODE_PRIVATE)

    fun getSavedFlight(): UpcomingFlight? {
        // The flight number marks whether a flight is saved: without it, null is returned and the
        // other keys are not read.
        val flightNumber = preferences.getString(KEY_FLIGHT_NUMBER, null) ?: return null
        // A missing route field falls back to empty text and a missing date to 0, so a partial
        // entry still reads.
        return UpcomingFlight(flightNumber, preferences.getString(KEY_DEPARTURE, "")!!,
                preferences.getString(KEY_ARRIVAL, "")!!, preferences.getLong(KEY_DATE, 0))
    }

    fun saveFlight(flight: UpcomingFlight) {
        // The four values go into one edit, and apply writes them without blocking the caller.
        preferences.edit()
                .putString(KEY_FLIGHT_NUMBER, flight.flightNumber)
                .putString(KEY_DEPARTURE, flight.departureIata)
                .putString(KEY_ARRIVAL, flight.arrivalIata)
                .putLong(KEY_DATE, flight.date)
                .apply()
    }

    companion object {
        private const val KEY_FLIGHT_NUMBER = "flight_number"
        private const val KEY_DEPARTURE = "departure_iata"
        private const val KEY_ARRIVAL = "arrival_iata"
        private const val KEY_DATE = "date"
    }
}
