package aero.panasonic.companion.model.flight

import aero.panasonic.inflight.services.flightdata.FlightDataV1

/**
 * Hands each flight data change to the provider.
 */
class CurrentFlightDataListener(private val provider: CurrentFlightInfoProvider,
                                private val flightData: FlightDataV1) : FlightDataV1.Listener {
    override fun onFlightDataChanged() {
        provider.handleFlightData(flightData)
    }
}
