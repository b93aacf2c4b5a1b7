package aero.panasonic.companion.model.flight;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.callUntil;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.inflight.companion.di.AirlineAppComponent;
import aero.panasonic.companion.model.network.NetworkDao;
import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlightInfoTest {
    /**
     * Copy-on-write because emissions are added from other threads while the test thread reads the
     * list.
     */
    private final List<FlightInfo> emitted = new CopyOnWriteArrayList<>();

    /**
     * Installs the device services into the application before reading the shared component, then
     * casts it to reach the providers of the airline component.
     */
    private static AirlineAppComponent component() {
        DeviceServices.install(RuntimeEnvironment.getApplication());
        return (AirlineAppComponent) ContainerManager.getInstance().getComponent();
    }

    /**
     * Returns the latest emission, or null while nothing has been emitted.
     */
    private FlightInfo last() {
        return emitted.isEmpty() ? null : emitted.get(emitted.size() - 1);
    }

    /**
     * Returns null both before any emission and when the latest one is not Current, such as None,
     * so conditions on it simply keep waiting.
     */
    private Flight lastFlight() {
        return last() instanceof FlightInfo.Current ? ((FlightInfo.Current) last()).getCurrentFlightInfo().getFlight() : null;
    }

    @Test
    public void theCurrentFlightComesFromTheAircraftAndFollowsItsChanges() throws Exception {
        AirServerStandIn.start();
        component().getFlightInfoProvider().flightInfo().subscribe(emitted::add);

        waitFor(() -> lastFlight() != null, 20000);
        Flight flight = lastFlight();
        assertEquals("TK1", flight.getFlightNumber());
        assertEquals("IST", flight.getDepartureIata());
        assertEquals("LTFM", flight.getDepartureIcao());
        assertEquals("Istanbul to London", flight.getFlightDetail());
        assertEquals("EGLL", flight.getArrivalIcao());
        // Progress is a float and is compared within 0.001.
        assertEquals(0.414f, ((FlightInfo.Current) last()).getCurrentFlightInfo().getProgress(), 0.001f);

        try {
            // The POST is repeated until the subscriber sees an arrival of ESB or 20000 ms pass.
            // The city name then resolves to Ankara.
            callUntil("POST", "/admin/flightdata?destination_iata=ESB&destination_icao=LTAC",
                    () -> lastFlight() != null && "ESB".equals(lastFlight().getArrivalIata()), 20000);
            assertEquals("Ankara", lastFlight().getArrivalCity());
            assertEquals("LTAC", lastFlight().getArrivalIcao());

            // Closing the flight makes the stream emit None.
            call("POST", "/admin/flightdata?flight_state=close");
            waitFor(() -> last() instanceof FlightInfo.None, 20000);
        } finally {
            call("POST", "/admin/flightdata?flight_state=open&destination_iata=LHR&destination_icao=EGLL");
        }
    }

    @Test
    public void withoutTheAircraftThereIsNoFlight() throws Exception {
        // With the server down before subscribing, the first emission must already be None.
        AirServerStandIn.stop();
        component().getFlightInfoProvider().flightInfo().subscribe(emitted::add);

        waitFor(() -> last() != null, 20000);
        assertTrue(last() instanceof FlightInfo.None);
    }

    @Test
    public void aFailedStartTellsEveryWaitingSubscriberAndALaterOneStartsAgainWhileALostNetworkEndsItsFlights() throws Exception {
        AirServerStandIn.stop();
        component();
        CurrentFlightInfoProvider current = new CurrentFlightInfoProvider(RuntimeEnvironment.getApplication(), new InFlight(),
                new CityNameProvider(RuntimeEnvironment.getApplication()));
        current.flightInfo().subscribe(emitted::add);
        // Both subscribers join while the server is down, and each must get its own None, so two
        // emissions are awaited.
        current.flightInfo().subscribe(emitted::add);
        waitFor(() -> emitted.size() == 2, 20000);
        assertTrue(last() instanceof FlightInfo.None);

        AirServerStandIn.start();
        // The network flag starts as connected and is driven by the test through this subject.
        BehaviorSubject<Boolean> network = BehaviorSubject.createDefault(true);
        new CurrentOnlyFlightInfoProvider(current, new NetworkDao(Runnable::run) {
            @Override
            public Observable<Boolean> connected() {
                return network;
            }
        }).flightInfo().subscribe(emitted::add);
        waitFor(() -> lastFlight() != null, 20000);
        // After the network is reported lost, the current-only stream must end its flight even
        // when the underlying provider keeps reporting one.
        network.onNext(false);
        List<String> arrivals = new CopyOnWriteArrayList<>();
        // A later subscriber on the same provider starts it again; each emission is recorded as
        // its arrival IATA, or an empty string when no flight is current.
        current.flightInfo().subscribe(info -> arrivals.add(info instanceof FlightInfo.Current
                ? ((FlightInfo.Current) info).getCurrentFlightInfo().getFlight().getArrivalIata() : ""));
        try {
            callUntil("POST", "/admin/flightdata?destination_iata=ESB&destination_icao=LTAC", () -> arrivals.contains("ESB"), 20000);
            // The underlying provider has seen the new ESB route, yet the last emission of the
            // current-only stream is still None.
            assertTrue(last() instanceof FlightInfo.None);
        } finally {
            call("POST", "/admin/flightdata?destination_iata=LHR&destination_icao=EGLL");
        }
    }

    @Test
    public void theSatelliteProviderOfTheFlightTrackerReportsTheGroundLinkAndItsChange() throws Exception {
        AirServerStandIn.start();
        assertNotNull(component().getFlightTrackerDelegateFactory());
        SatelliteConnectivityProvider provider = component().getSatelliteConnectivityProvider();
        AtomicReference<Boolean> up = new AtomicReference<>();
        // Both callbacks return null because their functional types require a return value. The
        // first one receives whether the ground link is up.
        provider.requestConnectivity(linkUp -> {
            up.set(linkUp);
            return null;
        }, () -> null);
        waitFor(() -> up.get() != null, 20000);
        assertTrue(up.get());

        AtomicInteger changes = new AtomicInteger();
        provider.registerListener(changes::incrementAndGet);
        try {
            // Takes the ground link down until the registered listener has counted at least one
            // change.
            callUntil("POST", "/admin/groundlink?up=false", () -> changes.get() > 0, 20000);
            // Cleared so the wait below detects the new answer, not the earlier true.
            up.set(null);
            provider.requestConnectivity(linkUp -> {
                up.set(linkUp);
                return null;
            }, () -> null);
            waitFor(() -> up.get() != null, 20000);
            assertFalse(up.get());
        } finally {
            call("POST", "/admin/groundlink?up=true");
        }
    }
}
