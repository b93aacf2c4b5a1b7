/*
 * One city's weather: condition text and code, plus current, high and low temperatures.
 */
package aero.panasonic.companion.model.weather

data class Weather(val city: String, val condition: String, val currentTemp: Int, val highTemp: Int, val lowTemp: Int,
                   val conditionCode: Int)
