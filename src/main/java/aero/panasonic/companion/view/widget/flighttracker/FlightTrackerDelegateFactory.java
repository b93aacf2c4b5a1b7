/*
 * Carries the six collaborators a flight tracker needs: time formatting, satellite connectivity,
 * configuration, analytics, flight info and network data. Each is taken once through the
 * constructor and kept in a final field. AirlineAppComponent exposes this object, which only holds
 * its dependencies and builds nothing itself.
 */
package aero.panasonic.companion.view.widget.flighttracker;

import aero.panasonic.companion.analytics.AnalyticsManager;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.model.flight.FlightInfoProvider;
import aero.panasonic.companion.model.flight.SatelliteConnectivityProvider;
import aero.panasonic.companion.model.network.NetworkDao;
import aero.panasonic.companion.view.formatting.TimeFormatter;

/**
 * Makes the flight tracker of a screen.
 */
public class FlightTrackerDelegateFactory {
    /**
     * The fields have no access modifier, so classes in this package read them directly.
     */
    final TimeFormatter timeFormatter;
    final SatelliteConnectivityProvider satelliteConnectivityProvider;
    final AppConfiguration appConfiguration;
    final AnalyticsManager analyticsManager;
    final FlightInfoProvider flightInfoProvider;
    final NetworkDao networkDao;

    /**
     * Stores each argument as given with no null check, so a null dependency stays null.
     */
    public FlightTrackerDelegateFactory(TimeFormatter timeFormatter, SatelliteConnectivityProvider satelliteConnectivityProvider,
                                        AppConfiguration appConfiguration, AnalyticsManager analyticsManager,
                                        FlightInfoProvider flightInfoProvider, NetworkDao networkDao) {
        this.timeFormatter = timeFormatter;
        this.satelliteConnectivityProvider = satelliteConnectivityProvider;
        this.appConfiguration = appConfiguration;
        this.analyticsManager = analyticsManager;
        this.flightInfoProvider = flightInfoProvider;
        this.networkDao = networkDao;
    }
}
