package aero.panasonic.companion.model.weather

import aero.panasonic.companion.model.flight.FlightInfo
import javax.inject.Inject

/**
 * The cities the weather screen lists: the current flight's departure and arrival, none without a
 * current flight.
 */
class WeatherCitiesProvider @Inject constructor() {
    data class City(val icao: String, val name: String)

    fun getCities(flightInfo: FlightInfo): List<City> = when (flightInfo) {
        is FlightInfo.Current -> with(flightInfo.currentFlightInfo.flight) {
            listOf(City(departureIcao, departureCity), City(arrivalIcao, arrivalCity))
        }
        else -> emptyList()
    }
}
