/*
 * Builds a featured weather card: the module creates the presenter from the four providers, shows
 * the card only while the display params report a connection to the plane, and inflates the card
 * layout as the view the presenter drives. Once inflation finishes, the view looks up its child
 * widgets. It then swaps between a content container and an error container as the presenter calls
 * showWeather or showError. It converts Celsius values for display and opens the full weather
 * screen when the card is tapped.
 */
package aero.panasonic.companion.view.featured

import aero.panasonic.companion.R
import aero.panasonic.companion.configuration.WeatherScreenIntentDefinition
import aero.panasonic.companion.model.flight.CityNameProvider
import aero.panasonic.companion.model.flight.FlightInfoProvider
import aero.panasonic.companion.model.weather.Weather
import aero.panasonic.companion.model.weather.WeatherImageProvider
import aero.panasonic.companion.model.weather.WeatherProvider
import aero.panasonic.companion.userdata.UserDataStore
import aero.panasonic.companion.util.VectorDrawableUtils
import aero.panasonic.companion.view.config.FeaturedModule
import aero.panasonic.companion.view.weather.WeatherActivity
import aero.panasonic.companion.view.weather.WeatherPresenter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.CardView
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import io.reactivex.Observable

class FeaturedWeatherModule1(weatherProvider: WeatherProvider,
                             cityNameProvider: CityNameProvider,
                             flightInfoProvider: FlightInfoProvider,
                             userDataStore: UserDataStore) :
    FeaturedModule<FeaturedWeatherPresenter1, FeaturedWeatherPresenter1.WeatherView> {

  /**
   * Built eagerly, once per module instance, so every view created by createView is driven by this
   * same presenter.
   */
  override val presenter: FeaturedWeatherPresenter1 =
      FeaturedWeatherPresenter1(
          weatherProvider = weatherProvider,
          cityNameProvider = cityNameProvider,
          flightInfoProvider = flightInfoProvider,
          userDataStore = userDataStore
      )

  /**
   * Emits a single value and completes, so the card's visibility follows the connection state only
   * as it was when these params were made.
   */
  override fun shouldDisplay(params: FeaturedDisplayParams): Observable<Boolean> =
      Observable.just(params.connectedToPlane)

  @SuppressLint("InflateParams")
  override fun createView(context: Context): FeaturedWeatherPresenter1.WeatherView {
    // Inflated with no parent, so the layout's root element must itself be a WeatherView or this
    // cast throws ClassCastException.
    return LayoutInflater.from(context).inflate(R.layout.pacm_featured_weather_1, null) as WeatherView
  }

  @SuppressLint("ViewConstructor")
  class WeatherView(
      context: Context,
      attrs: AttributeSet,
      private val weatherImageProvider: WeatherImageProvider) :
      FrameLayout(context, attrs), FeaturedWeatherPresenter1.WeatherView {

    /**
     * These lateinit fields are assigned in onFinishInflate; calling showWeather or showError
     * before inflation completes throws UninitializedPropertyAccessException.
     */
    private lateinit var city: TextView
    private lateinit var contentContainer: View
    private lateinit var card: CardView
    private lateinit var currentTemp: TextView
    private lateinit var condition: TextView
    private lateinit var errorContainer: View
    private lateinit var errorTitle: TextView
    private lateinit var image: ImageView
    private lateinit var tempHigh: TextView
    private lateinit var tempLow: TextView

    override fun onFinishInflate() {
      super.onFinishInflate()

      this.city = findViewById(R.id.city)
      this.currentTemp = findViewById(R.id.currentTemp)
      this.condition = findViewById(R.id.condition)
      this.tempHigh = findViewById(R.id.temperature_high)
      this.tempLow = findViewById(R.id.temperature_low)
      this.image = findViewById(R.id.image)
      this.contentContainer = findViewById(R.id.content_container)
      this.errorContainer = findViewById(R.id.error_container)
      this.errorTitle = findViewById(R.id.error_msg_title)
      this.card = findViewById(R.id.card)

      // A tap on the card opens the weather screen with a definition from an empty builder, so it
      // carries only the builder's defaults.
      this.card.setOnClickListener {
        context.startActivity(
            WeatherActivity.createIntent(context, WeatherScreenIntentDefinition.Builder().build()))
      }

    }

    override fun showWeather(weather: Weather, tempUnit: WeatherPresenter.TempUnit) {
      // The two containers are always set to opposite visibility, so showWeather and showError
      // each leave exactly one of them on screen.
      errorContainer.visibility = View.GONE
      contentContainer.visibility = View.VISIBLE

      city.text = weather.city
      // The current temperature gets the degree format with no unit letter, unlike the high and
      // low values below.
      currentTemp.text = resources.getString(R.string.pacm_degrees, getTempValue(weather.currentTemp, tempUnit))
      condition.text = weather.condition

      // Exhaustive over both enum values, so a new unit would fail to compile here until a symbol
      // is added.
      val tempUnitSymbol = when (tempUnit) {
        WeatherPresenter.TempUnit.CELSIUS -> "C"
        WeatherPresenter.TempUnit.FAHRENHEIT -> "F"
      }

      // For example, a highTemp of 20 in FAHRENHEIT becomes 68 through getTempValue, is formatted
      // with pacm_degrees, and then gets "F" appended.
      val highTemp = "${resources.getString(R.string.pacm_degrees, getTempValue(weather.highTemp, tempUnit))}$tempUnitSymbol"
      val lowTemp = "${resources.getString(R.string.pacm_degrees, getTempValue(weather.lowTemp, tempUnit))}$tempUnitSymbol"

      tempHigh.text = highTemp
      tempLow.text = lowTemp
      // An id of 0 means no image exists for this condition code; in that case the image view
      // keeps whatever drawable it already had.
      if (weatherImageProvider.getImageId(weather.conditionCode) != 0) {
        image.setImageDrawable(VectorDrawableUtils.createVectorDrawable(context, weatherImageProvider.getImageId(weather.conditionCode)))
      }
    }

    override fun showError(cityName: String) {
      errorContainer.visibility = View.VISIBLE
      contentContainer.visibility = View.GONE

      // An empty cityName selects the no-city message; cityName is still passed as the format
      // argument in both cases.
      errorTitle.text = resources.getString(
          if (TextUtils.isEmpty(cityName)) R.string.pacm_weather_unavailable_no_city
          else R.string.pacm_weather_unavailable, cityName)
    }

    // Temperatures arrive in Celsius; convert when Fahrenheit is selected.
    private fun getTempValue(temperature: Int, tempUnit: WeatherPresenter.TempUnit): Int {
      // Fahrenheit uses Float math and then toInt, which truncates toward zero: 20 gives 68, and
      // -3 gives 26.6, shown as 26.
      return when (tempUnit) {
        WeatherPresenter.TempUnit.CELSIUS -> temperature
        WeatherPresenter.TempUnit.FAHRENHEIT -> (1.8f * temperature + 32).toInt()
      }

    }
  }

}
