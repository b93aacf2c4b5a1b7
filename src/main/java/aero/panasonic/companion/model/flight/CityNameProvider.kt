package aero.panasonic.companion.model.flight

import javax.inject.Inject

/**
 * Names the city of an airport's IATA code; the code itself when the city is unknown.
 */
class CityNameProvider @Inject constructor() {
    fun getCityName(iata: String): String = iata
}
