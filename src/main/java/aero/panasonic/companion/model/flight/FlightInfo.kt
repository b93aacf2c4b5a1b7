/*
 * Three mutually exclusive flight states (current, upcoming or none) that a when expression can
 * match exhaustively.
 */
package aero.panasonic.companion.model.flight

sealed class FlightInfo {
    class Current(val currentFlightInfo: CurrentFlightInfo) : FlightInfo()
    class Upcoming(val upcomingFlight: UpcomingFlight) : FlightInfo()
    class None : FlightInfo()
}
