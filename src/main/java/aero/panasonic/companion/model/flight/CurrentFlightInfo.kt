/*
 * Holds a live reading for the current flight and derives route progress from its two distances.
 */
package aero.panasonic.companion.model.flight

data class CurrentFlightInfo(val flight: Flight,
                             private val distanceToOrigin: Int,
                             val distanceToDestination: Int,
                             val timeToDestinationInMinutes: Int,
                             val altitude: Int,
                             val estimatedArrivalTime: String) {
    /**
     * For example, 300 flown and 900 left give 0.25, while both at zero give NaN.
     */
    val progress = distanceToOrigin.toFloat() / (distanceToOrigin + distanceToDestination)
}
