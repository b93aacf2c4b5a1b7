/*
 * Source emitting the flight state as a reactive stream of FlightInfo values.
 */
package aero.panasonic.companion.model.flight

import io.reactivex.Observable

interface FlightInfoProvider {
    fun flightInfo(): Observable<FlightInfo>
}
