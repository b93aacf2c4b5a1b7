package aero.panasonic.companion.model.flight

import aero.panasonic.inflight.services.flightdata.FlightDataV1
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * On each subscription, publishes the flight data as it is now.
 */
class CurrentFlightInfoSubscriber(private val provider: CurrentFlightInfoProvider,
                                  private val flightData: FlightDataV1) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        provider.handleFlightData(flightData)
    }
}
