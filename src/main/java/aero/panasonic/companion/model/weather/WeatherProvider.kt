package aero.panasonic.companion.model.weather

import aero.panasonic.inflight.services.IInFlightCallback
import aero.panasonic.inflight.services.InFlight
import aero.panasonic.inflight.services.weather.CurrentWeatherV1
import aero.panasonic.inflight.services.weather.WeatherV1
import android.content.Context
import org.slf4j.LoggerFactory
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The weather at an airport, by its ICAO code, from the aircraft's weather service, which starts
 * on the first request and is kept. Results come on the caller's looper.
 */
@Singleton
class WeatherProvider @Inject constructor(private val context: Context, private val inFlight: InFlight) {
    private var weatherV1: WeatherV1? = null

    /**
     * onSuccess gets the airport's current weather under the given city name, and every report
     * the aircraft sent for it; no report or any error calls onError.
     */
    fun requestWeather(icao: String, cityName: String, onSuccess: (Weather, List<Weather>) -> Unit, onError: () -> Unit) {
        getWeatherV1({ weatherV1 ->
            weatherV1.getCurrentWeather(icao, object : WeatherV1.CurrentWeatherRequestListener {
                override fun onCurrentWeatherReceived(weather: List<CurrentWeatherV1>) {
                    val reports = weather.map {
                        Weather(cityName, it.condition, it.temperature, it.highTemperature, it.lowTemperature, it.conditionCode)
                    }
                    if (reports.isEmpty()) onError() else onSuccess(reports[0], reports)
                }

                override fun onWeatherError(error: WeatherV1.Error) {
                    LOG.error("Error requesting weather of {}={}", icao, error.name)
                    onError()
                }
            })
        }, onError)
    }

    private fun getWeatherV1(listener: (WeatherV1) -> Unit, errorListener: () -> Unit) {
        weatherV1?.let { return listener(it) }
        WeatherV1.initService(context, object : IInFlightCallback {
            override fun onInitServiceComplete(service: Any?, message: String?) {
                weatherV1 = service as? WeatherV1
                weatherV1?.let { listener(it) } ?: errorListener()
            }

            override fun onInitServiceFailed(message: String?, error: InFlight.Error?) {
                LOG.error("Error initializing WeatherV1={}", error?.name)
                errorListener()
            }
        }, inFlight)
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(WeatherProvider::class.java)
    }
}
