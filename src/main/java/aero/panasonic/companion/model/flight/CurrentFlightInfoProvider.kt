/*
 * Turns the in-flight data service into a stream of FlightInfo values for the current flight.
 * Callers first go through init, which starts the FlightDataV1 service once, queues callers until
 * it is ready and then subscribes to the fields in subscribeList. Updates fed to handleFlightData
 * become None for a closed flight or a Current record with city names, and go into one shared
 * BehaviorSubject. handleNetworkDisconnected drops the service handle so the next caller starts it
 * again.
 */
package aero.panasonic.companion.model.flight

import aero.panasonic.inflight.services.IInFlightCallback
import aero.panasonic.inflight.services.InFlight
import aero.panasonic.inflight.services.flightdata.FlightDataV1
import aero.panasonic.inflight.services.flightdata.FlightDataV1Info

import android.content.Context

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger

import javax.inject.Inject
import javax.inject.Singleton

/**
 * One instance per injector scope, so consumers share the service handle, init queue and subject.
 */
@Singleton
class CurrentFlightInfoProvider @Inject constructor(private val context: Context,
                                                    private val inFlight: InFlight,
                                                    private val cityNameProvider: CityNameProvider) {
    /**
     * Set only by a successful init callback; while null, every caller goes through the init
     * queue.
     */
    private var flightData: FlightDataV1? = null
    /**
     * Replays the latest FlightInfo to each new subscriber, so late subscribers need not wait for
     * the next update.
     */
    private val flightInfoSubject = BehaviorSubject.create<FlightInfo>()
    private val subscriberCount = AtomicInteger(0)
    /**
     * Callers waiting for init; the list itself is also the lock for all init state.
     */
    private var initListeners = ArrayList<(FlightDataV1) -> Unit>()
    private var initErrorListeners = ArrayList<(Throwable) -> Unit>()

    fun flightInfo(): Observable<FlightInfo> {
        // Each subscription waits for init, then attaches CurrentFlightInfoSubscriber; an init
        // failure becomes one None item, then completion.
        return flightData().flatMapObservable { flightData ->
            flightInfoSubject.doOnSubscribe(CurrentFlightInfoSubscriber(this, flightData))
        }.onErrorReturnItem(FlightInfo.None())
    }

    internal fun handleFlightData(flightData: FlightDataV1) {
        // Only the exact state "close" counts as closed; any other value is handled as an open
        // flight.
        if (flightData.flightState == CLOSED_FLIGHT_STATUS) {
            flightInfoSubject.onNext(FlightInfo.None())
        } else {
            handleOpenFlightData(flightData)
        }
    }

    private fun handleOpenFlightData(flightData: FlightDataV1) {
        val originCity = cityNameProvider.getCityName(flightData.originIata)
        val destinationCity = cityNameProvider.getCityName(flightData.destinationIata)

        handleCityNames(flightData, originCity, destinationCity)
    }

    private fun handleCityNames(flightData: FlightDataV1, originCity: String, destinationCity: String) {
        val flight = Flight(
                flightData.flightNumber,
                flightData.originIata,
                flightData.destinationIata,
                originCity,
                destinationCity,
                flightData.timeAtTakeOff,
                flightData.originIcao,
                flightData.destinationIcao
        )
        val info = CurrentFlightInfo(
                flight,
                flightData.distanceToOrigin,
                flightData.distanceToDestination,
                flightData.timeToDestination,
                flightData.altitude,
                flightData.estimatedArrivalTime
        )
        flightInfoSubject.onNext(FlightInfo.Current(info))
    }

    private fun flightData(): Maybe<FlightDataV1> {
        // The Maybe succeeds with the ready FlightDataV1 or errors if init fails. It never
        // completes empty. A subscriber gone meanwhile isn't told of the failure.
        return Maybe.create { emitter ->
            init(emitter::onSuccess, { emitter.tryOnError(it) })
        }
    }

    fun getTailNumber(listener: (String) -> Unit, errorListener: (Throwable) -> Unit) {
        // If the service is ready, the listener runs at once on this thread with the lock held;
        // otherwise it runs from the init callback.
        init({
            listener(it.tailNumber)
        }, errorListener)
    }

    fun handleNetworkDisconnected() {
        // Unsubscribes with the same field list used at init; on the next call, init starts the
        // service again.
        flightData?.unsubscribe(subscribeList)
        flightData = null
    }

    // The first pending listener starts the service; later ones wait for its completion. A failed
    // init tells every pending caller, and the next call starts the service again.
    private fun init(listener: (FlightDataV1) -> Unit,
                     errorListener: (Throwable) -> Unit) {

        // Checking flightData and queueing under one lock keeps two callers from both starting the
        // service.
        synchronized(initListeners) {
            if (flightData != null) {
                listener(flightData!!)
            } else {
                initListeners.add(listener)
                initErrorListeners.add(errorListener)

                // Only the first queued caller starts the service. Later callers wait in
                // initListeners until the completion or failure callback drains the lists.
                if (initListeners.size == 1) {
                    FlightDataV1.initService(context, object : IInFlightCallback {
                        override fun onInitServiceComplete(result: Any?, message: String?) {
                            synchronized(initListeners) {
                                // A result of any other type leaves flightData null and takes the
                                // error path below.
                                flightData = result as? FlightDataV1

                                if (flightData != null) {
                                    // Waiters are told before the field subscription is made, and
                                    // the lists are cleared so nobody is called twice.
                                    initListeners.forEach { function -> function(flightData!!) }
                                    initListeners.clear()
                                    initErrorListeners.clear()

                                    flightData!!.subscribe(subscribeList, CurrentFlightDataListener(this@CurrentFlightInfoProvider, flightData!!))
                                } else {
                                    initListeners.clear()
                                    // Here the service reported completion but gave no
                                    // FlightDataV1, so waiters get an error without a cause code.
                                    initErrorListeners.forEach { it(IllegalStateException("Error initializing FlightDataV1")) }
                                    initErrorListeners.clear()
                                }
                            }
                        }

                        override fun onInitServiceFailed(message: String?, error: InFlight.Error?) {
                            synchronized(initListeners) {
                                initListeners.clear()
                                // The error name is added to the message; a null error shows as
                                // null.
                                initErrorListeners.forEach { it(IllegalStateException("Error initializing FlightDataV1=${error?.name}")) }
                                initErrorListeners.clear()
                            }
                        }
                    }, inFlight)
                }
            }
        }
    }

    companion object {
        private const val CLOSED_FLIGHT_STATUS = "close"
        /**
         * Fields the listener receives; the same list is passed to unsubscribe on disconnect.
         */
        internal val subscribeList = arrayListOf(FlightDataV1Info.FLIGHT_NUMBER, FlightDataV1Info.TIME_TO_DESTINATION,
                FlightDataV1Info.DISTANCE_FROM_DEPARTURE, FlightDataV1Info.DISTANCE_TO_DESTINATION,
                FlightDataV1Info.ALTITUDE, FlightDataV1Info.CURRENT_COORDINATES,
                FlightDataV1Info.OPEN_FLIGHT, FlightDataV1Info.CLOSE_FLIGHT, FlightDataV1Info.DEPARTURE_ICAO,
                FlightDataV1Info.DESTINATION_ICAO, FlightDataV1Info.DEPARTURE_IATA, FlightDataV1Info.DESTINATION_IATA,
                FlightDataV1Info.ESTIMATED_ARRIVAL_TIME, FlightDataV1Info.TAIL_NUMBER)
    }
}
