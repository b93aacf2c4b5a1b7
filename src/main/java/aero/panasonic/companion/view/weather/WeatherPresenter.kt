/*
 * Maps the flight-info stream to weather cities and requests each city's weather. present maps
 * each flight info to its cities on the io scheduler, drops repeats and delivers to showCities on
 * the main thread. showCities sends all the names first, then makes one request per city, keyed by
 * its index. detachView nulls the view and clears the CompositeDisposable, and clear leaves it
 * usable for a later present.
 */
package aero.panasonic.companion.view.weather

import aero.panasonic.companion.model.flight.FlightInfoProvider
import aero.panasonic.companion.model.weather.Weather
import aero.panasonic.companion.model.weather.WeatherCitiesProvider
import aero.panasonic.companion.model.weather.WeatherProvider
import aero.panasonic.companion.userdata.UserDataStore
import aero.panasonic.companion.util.StyleUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Shows the weather of the flight's cities in the user's temperature unit. The cities are asked
 * again only when the flight's cities change.
 */
class WeatherPresenter @Inject constructor(private val weatherProvider: WeatherProvider,
                                           private val weatherCitiesProvider: WeatherCitiesProvider,
                                           private val userDataStore: UserDataStore,
                                           private val flightInfoProvider: FlightInfoProvider) {
    enum class TempUnit { CELSIUS, FAHRENHEIT }

    private val disposable = CompositeDisposable()
    private var view: WeatherView? = null

    fun attachView(v: WeatherView) {
        view = v
    }

    fun present() {
        disposable += flightInfoProvider.flightInfo()
                .map { weatherCitiesProvider.getCities(it) }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = { showCities(it) }, onError = { showCities(emptyList()) })
    }

    private fun showCities(cities: List<WeatherCitiesProvider.City>) {
        view?.showCities(cities.map { it.name })
        cities.forEachIndexed { index, city ->
            weatherProvider.requestWeather(city.icao, city.name, { weather, _ ->
                view?.showWeather(index, weather.copy(condition = StyleUtils.toTitleCase(weather.condition)), getCurrentTempUnit())
            }, {
                view?.showError(index, city.name)
            })
        }
    }

    fun detachView() {
        view = null
        disposable.clear()
    }

    /**
     * The stored unit name must be exactly CELSIUS or FAHRENHEIT, because valueOf throws
     * IllegalArgumentException for any other name. CELSIUS is the default passed to the store.
     */
    private fun getCurrentTempUnit(): TempUnit = TempUnit.valueOf(userDataStore.getTemperatureUnit(TempUnit.CELSIUS.name))

    interface WeatherView {
        /** One row per city, in order; none without a current flight. */
        fun showCities(cityNames: List<String>)

        fun showWeather(index: Int, weather: Weather, tempUnit: TempUnit)

        fun showError(index: Int, cityName: String)
    }
}
