package aero.panasonic.companion.model.flight

/**
 * A flight the user saved for later.
 */
data class UpcomingFlight(val flightNumber: String, val departureIata: String, val arrivalIata: String, val date: Long)
