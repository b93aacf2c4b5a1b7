package aero.panasonic.companion.model.flight

import aero.panasonic.companion.R
import android.content.Context
import javax.inject.Inject

/**
 * Names the city of an airport's IATA code, from the app's list of airports; the code itself
 * when the city is unknown.
 */
class CityNameProvider @Inject constructor(private val context: Context) {
    private val cities by lazy {
        context.resources.getStringArray(R.array.pacm_airport_cities)
                .associate { it.substringBefore('=') to it.substringAfter('=') }
    }

    fun getCityName(iata: String): String = cities[iata] ?: iata
}
