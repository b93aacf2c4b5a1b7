package aero.panasonic.companion.view.weather

import aero.panasonic.companion.model.flight.FlightInfoProvider
import aero.panasonic.companion.model.weather.WeatherCitiesProvider
import aero.panasonic.companion.model.weather.WeatherProvider
import aero.panasonic.companion.userdata.UserDataStore
import javax.inject.Inject

/**
 * Shows the weather of the flight's cities in the user's temperature unit.
 */
class WeatherPresenter @Inject constructor(private val weatherProvider: WeatherProvider,
                                           private val weatherCitiesProvider: WeatherCitiesProvider,
                                           private val userDataStore: UserDataStore,
                                           private val flightInfoProvider: FlightInfoProvider) {
    enum class TempUnit { CELSIUS, FAHRENHEIT }
}
