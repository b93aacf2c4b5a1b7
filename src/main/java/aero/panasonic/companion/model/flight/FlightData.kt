/*
 * Snapshot of in-flight position data, with progress derived from both distances.
 */
package aero.panasonic.companion.model.flight

data class FlightData(
        val flight: Flight?,
        private val distanceToOrigin: Int,
        val distanceToDestination: Int,
        val timeToDestinationInMinutes: Int,
        val altitude: Int,
        val estimatedArrivalTime: String
) {
    /**
     * Fraction flown, e.g. 300 and 900 give 300 / 1200 = 0.25; both zero gives 0f / 0f, which is
     * NaN.
     */
    val progress: Float
        get() = (distanceToOrigin.toFloat() / (distanceToOrigin + distanceToDestination).toFloat())
}
