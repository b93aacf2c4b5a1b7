/*
 * Immutable flight record holding route airports, cities and departure time as strings.
 */
package aero.panasonic.companion.model.flight

data class Flight(
        val flightNumber: String,
        val departureIata: String,
        val arrivalIata: String,
        val departureCity: String,
        val arrivalCity: String,
        val departureDateTime: String,
        val departureIcao: String,
        val arrivalIcao: String
) {
    /**
     * Joined once at construction from the two city names.
     */
    val flightDetail = "$departureCity to $arrivalCity"
}
