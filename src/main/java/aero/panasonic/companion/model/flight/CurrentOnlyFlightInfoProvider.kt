package aero.panasonic.companion.model.flight

import aero.panasonic.companion.model.network.NetworkDao

import io.reactivex.Observable

import javax.inject.Inject

class CurrentOnlyFlightInfoProvider @Inject constructor(
    private val currentFlightInfoProvider: CurrentFlightInfoProvider,
    private val networkDao: NetworkDao) : FlightInfoProvider {

    override fun flightInfo(): Observable<FlightInfo> {
        // While disconnected, this emits None without calling the in-flight service. Each
        // connectivity change maps to a new inner stream, which replaces the previous one.
        return networkDao.connected().switchMap { connected ->
            if (connected) {
                currentFlightInfoProvider.flightInfo()
            } else {
                Observable.just(FlightInfo.None())
            }
        }
    }

}
