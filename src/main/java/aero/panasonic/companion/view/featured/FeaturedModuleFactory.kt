/*
 * Turns each configured featured-module source into a new module built from the injected services.
 * create tests the source's type in order and returns the module for the first match. Only the
 * advertising module receives the zone path. Header and media-categories sources both become
 * FeaturedMediaModule on their category id.
 */
package aero.panasonic.companion.view.featured

import aero.panasonic.companion.configuration.FeaturedAdvertisingModuleSource
import aero.panasonic.companion.configuration.FeaturedFlightModuleSource
import aero.panasonic.companion.configuration.FeaturedHeaderModuleSource2
import aero.panasonic.companion.configuration.FeaturedModuleSource
import aero.panasonic.companion.configuration.FeaturedWeatherModuleSource
import aero.panasonic.companion.configuration.MediaCategoriesModuleSource
import aero.panasonic.companion.model.flight.CityNameProvider
import aero.panasonic.companion.model.flight.FlightInfoProvider
import aero.panasonic.companion.model.media.dao.MediaDao
import aero.panasonic.companion.model.weather.WeatherProvider
import aero.panasonic.companion.userdata.UserDataStore
import aero.panasonic.companion.view.config.FeaturedModule
import aero.panasonic.inflight.services.InFlight

import android.content.Context

import com.squareup.picasso.Picasso

import javax.inject.Inject

/**
 * The featured screen's module for each configured source; null for a source it doesn't know.
 * The advertising module shows the banner of the screen's zone.
 */
class FeaturedModuleFactory @Inject constructor(
    private val context: Context,
    private val weatherProvider: WeatherProvider,
    private val cityNameProvider: CityNameProvider,
    private val flightInfoProvider: FlightInfoProvider,
    private val userDataStore: UserDataStore,
    private val mediaDao: MediaDao,
    private val inFlight: InFlight,
    private val picasso: Picasso) {

  fun create(source: FeaturedModuleSource, zonePath: String?): FeaturedModule<*, *>? = when (source) {
    is FeaturedHeaderModuleSource2 -> FeaturedMediaModule(source.categoryIdentifier.id, mediaDao, picasso, source.detailType)
    is FeaturedFlightModuleSource -> FeaturedFlightModule(flightInfoProvider)
    is FeaturedWeatherModuleSource -> FeaturedWeatherModule1(weatherProvider, cityNameProvider, flightInfoProvider, userDataStore)
    is FeaturedAdvertisingModuleSource -> FeaturedAdvertisingModule(source, zonePath, context, inFlight, picasso)
    is MediaCategoriesModuleSource -> FeaturedMediaModule(source.categoryIdentifier.id, mediaDao, picasso)
    else -> null
  }
}
