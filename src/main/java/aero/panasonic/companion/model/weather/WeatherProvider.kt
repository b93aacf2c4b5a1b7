package aero.panasonic.companion.model.weather

import javax.inject.Inject

/**
 * The weather at an airport, by its ICAO code.
 */
class WeatherProvider @Inject constructor() {
    fun requestWeather(icao: String, cityName: String, onSuccess: (Weather, List<Weather>) -> Unit, onError: () -> Unit) {
        onError()
    }
}
