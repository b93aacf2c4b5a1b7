package aero.panasonic.companion.model.weather

import javax.inject.Inject

/**
 * The cities the weather screen lists.
 */
class WeatherCitiesProvider @Inject constructor()
