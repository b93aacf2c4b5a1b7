/*
 * Drives the featured weather card from the flight-info stream. present subscribes on the io
 * scheduler and delivers on the main thread. Each current-flight emission leads to a weather
 * request for the arrival airport, while any other emission or a stream error shows the no-city
 * error. cachedIcao and cachedWeather remember the last requested destination and its result, so
 * repeated emissions reuse that result. attachView must precede results for them to reach a view,
 * and detachView drops both the view and the subscription.
 */
package aero.panasonic.companion.view.featured

import aero.panasonic.companion.model.flight.CityNameProvider
import aero.panasonic.companion.model.flight.Flight
import aero.panasonic.companion.model.flight.FlightInfo
import aero.panasonic.companion.model.flight.FlightInfoProvider
import aero.panasonic.companion.model.weather.Weather
import aero.panasonic.companion.model.weather.WeatherProvider
import aero.panasonic.companion.userdata.UserDataStore
import aero.panasonic.companion.util.StyleUtils
import aero.panasonic.companion.view.config.Module
import aero.panasonic.companion.view.weather.WeatherPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

class FeaturedWeatherPresenter1(
    private val weatherProvider: WeatherProvider,
    private val cityNameProvider: CityNameProvider,
    private val flightInfoProvider: FlightInfoProvider,
    private val userDataStore: UserDataStore) :
    Module.Presenter<FeaturedWeatherPresenter1.WeatherView> {

  /**
   * clear rather than dispose is used in detachView, so a later present can add a new subscription
   * to this container.
   */
  private val disposable = CompositeDisposable()

  /**
   * Every callback reaches the view through a safe call, so results arriving after detachView are
   * dropped silently.
   */
  private var view: WeatherView? = null

  private var cachedWeather: Weather? = null
  /**
   * An empty string means no destination is pending; both error paths reset it so the next
   * emission requests weather again.
   */
  private var cachedIcao = ""

  override fun attachView(v: WeatherView) {
    this.view = v
  }

  override fun present() {
    disposable += flightInfoProvider.flightInfo()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeBy(
            onNext = {
              when (it) {
                is FlightInfo.Current -> showWeather(it.currentFlightInfo.flight)
                else -> showNoCityError()
              }
            },
            onError = { showNoCityError() })
  }

  private fun showWeather(currentFlight: Flight) {
    // Only request new weather when the destination changed; otherwise reuse the cached result.
    if (currentFlight.arrivalIcao != cachedIcao) {
      // This is set before the request returns, so repeated emissions for the same destination do
      // not start another request. The previous destination's weather is dropped.
      cachedIcao = currentFlight.arrivalIcao
      cachedWeather = null
      weatherProvider.requestWeather(
          currentFlight.arrivalIcao,
          currentFlight.arrivalCity,
          { weather, _ ->
            // An answer for an earlier destination is not shown for the current one.
            if (currentFlight.arrivalIcao != cachedIcao) return@requestWeather
            // The copy keeps every field but converts condition to title case before caching and
            // display.
            cachedWeather = weather.copy(
                city = weather.city,
                condition = StyleUtils.toTitleCase(weather.condition)
            )
            view?.showWeather(cachedWeather!!, getCurrentTempUnit())
          },
          {
            if (currentFlight.arrivalIcao != cachedIcao) return@requestWeather
            // Cleared so that the next emission for this destination asks again.
            cachedIcao = ""
            view?.showError(cityNameProvider.getCityName(currentFlight.arrivalIata))
          })
    } else {
      // A cached result is redrawn with the unit read again from the store, so a unit change shows
      // on the next emission; while the request is still pending, cachedWeather is null and
      // nothing is drawn.
      cachedWeather?.let { view?.showWeather(it, getCurrentTempUnit()) }
    }
  }

  private fun showNoCityError() {
    // Resetting here means a later current flight requests weather even if its destination matches
    // the last one.
    cachedIcao = ""
    view?.showError("")
  }

  override fun detachView() {
    view = null
    disposable.clear()
  }

  /**
   * Reads the stored unit name with "CELSIUS" as the default; valueOf throws
   * IllegalArgumentException if the stored text is not an enum name.
   */
  private fun getCurrentTempUnit(): WeatherPresenter.TempUnit =
      WeatherPresenter.TempUnit.valueOf(userDataStore.getTemperatureUnit(WeatherPresenter.TempUnit.CELSIUS.name))

  /**
   * Implemented by FeaturedWeatherModule1.WeatherView; the presenter calls it only on the main
   * thread through the subscription set up in present.
   */
  interface WeatherView {
    fun showWeather(weather: Weather, tempUnit: WeatherPresenter.TempUnit)

    fun showError(cityName: String)
  }

}
