/*
 * Supplies a FlightTrackerDelegateFactory to Dagger by calling
 * AppModule.provideFlightTrackerDelegateFactory. An instance holds the module and six dependency
 * providers. get() passes them to provideInstance, which resolves each provider and hands the
 * values to the proxy method. The proxy method calls the module and rejects a null result. create
 * builds an instance, and the static methods let callers skip the instance entirely.
 */
package aero.panasonic.companion.di;

import aero.panasonic.companion.analytics.AnalyticsManager;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.model.flight.FlightInfoProvider;
import aero.panasonic.companion.model.flight.SatelliteConnectivityProvider;
import aero.panasonic.companion.model.network.NetworkDao;
import aero.panasonic.companion.view.formatting.TimeFormatter;
import aero.panasonic.companion.view.widget.flighttracker.FlightTrackerDelegateFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFlightTrackerDelegateFactoryFactory
    implements Factory<FlightTrackerDelegateFactory> {
  private final AppModule module;

  /**
   * Each Provider field is resolved on every get() rather than stored as a value, so each call
   * sees whatever the provider returns at that moment.
   */
  private final Provider<TimeFormatter> timeFormatterProvider;

  private final Provider<SatelliteConnectivityProvider> satelliteConnectivityProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<FlightInfoProvider> flightInfoProvider;

  private final Provider<NetworkDao> networkDaoProvider;

  public AppModule_ProvideFlightTrackerDelegateFactoryFactory(
      AppModule module,
      Provider<TimeFormatter> timeFormatterProvider,
      Provider<SatelliteConnectivityProvider> satelliteConnectivityProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<FlightInfoProvider> flightInfoProvider,
      Provider<NetworkDao> networkDaoProvider) {
    this.module = module;
    this.timeFormatterProvider = timeFormatterProvider;
    this.satelliteConnectivityProvider = satelliteConnectivityProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.flightInfoProvider = flightInfoProvider;
    this.networkDaoProvider = networkDaoProvider;
  }

  @Override
  public FlightTrackerDelegateFactory get() {
    return provideInstance(
        module,
        timeFormatterProvider,
        satelliteConnectivityProvider,
        appConfigurationProvider,
        analyticsManagerProvider,
        flightInfoProvider,
        networkDaoProvider);
  }

  public static FlightTrackerDelegateFactory provideInstance(
      AppModule module,
      Provider<TimeFormatter> timeFormatterProvider,
      Provider<SatelliteConnectivityProvider> satelliteConnectivityProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<FlightInfoProvider> flightInfoProvider,
      Provider<NetworkDao> networkDaoProvider) {
    // Java evaluates these arguments left to right, so the time formatter provider is resolved
    // first and the network DAO provider last, all before the module method runs; an exception
    // from any provider ends the call before the module is touched.
    return proxyProvideFlightTrackerDelegateFactory(
        module,
        timeFormatterProvider.get(),
        satelliteConnectivityProvider.get(),
        appConfigurationProvider.get(),
        analyticsManagerProvider.get(),
        flightInfoProvider.get(),
        networkDaoProvider.get());
  }

  /**
   * Static entry point used instead of the constructor; it does no null checks on the module or
   * providers, so a null only fails later inside get().
   */
  public static AppModule_ProvideFlightTrackerDelegateFactoryFactory create(
      AppModule module,
      Provider<TimeFormatter> timeFormatterProvider,
      Provider<SatelliteConnectivityProvider> satelliteConnectivityProvider,
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<FlightInfoProvider> flightInfoProvider,
      Provider<NetworkDao> networkDaoProvider) {
    return new AppModule_ProvideFlightTrackerDelegateFactoryFactory(
        module,
        timeFormatterProvider,
        satelliteConnectivityProvider,
        appConfigurationProvider,
        analyticsManagerProvider,
        flightInfoProvider,
        networkDaoProvider);
  }

  public static FlightTrackerDelegateFactory proxyProvideFlightTrackerDelegateFactory(
      AppModule instance,
      TimeFormatter timeFormatter,
      SatelliteConnectivityProvider satelliteConnectivityProvider,
      AppConfiguration appConfiguration,
      AnalyticsManager analyticsManager,
      FlightInfoProvider flightInfoProvider,
      NetworkDao networkDao) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so get() never returns null.
    return Preconditions.checkNotNull(
        instance.provideFlightTrackerDelegateFactory(
            timeFormatter,
            satelliteConnectivityProvider,
            appConfiguration,
            analyticsManager,
            flightInfoProvider,
            networkDao),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
