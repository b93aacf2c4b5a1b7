/*
 * Dagger builds this singleton-scoped graph from AppModule. Beyond BaseComponent, it exposes the
 * flight info and satellite connectivity providers and the flight tracker factory. Subclasses of
 * CompanionApplication create it and hand it to ContainerManager in onCreate.
 */
package aero.panasonic.inflight.companion.di;

import aero.panasonic.companion.di.AppModule;
import aero.panasonic.companion.di.BaseComponent;
import aero.panasonic.companion.model.flight.FlightInfoProvider;
import aero.panasonic.companion.model.flight.SatelliteConnectivityProvider;
import aero.panasonic.companion.view.widget.flighttracker.FlightTrackerDelegateFactory;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The airline app's object graph.
 */
@Singleton
@Component(modules = AppModule.class)
public interface AirlineAppComponent extends BaseComponent {
    FlightInfoProvider getFlightInfoProvider();

    SatelliteConnectivityProvider getSatelliteConnectivityProvider();

    FlightTrackerDelegateFactory getFlightTrackerDelegateFactory();
}
