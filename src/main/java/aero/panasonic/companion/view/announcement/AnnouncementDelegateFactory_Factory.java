/*
 * Builds AnnouncementDelegateFactory instances from three providers: app configuration, InFlight
 * and PairingManager. get() delegates to provideInstance, which asks each provider for a value at
 * call time and passes the three values to the constructor. Because of this, every get() returns a
 * new factory. The create method wraps the providers, and newAnnouncementDelegateFactory builds a
 * factory directly from values that are already available.
 */
package aero.panasonic.companion.view.announcement;

import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.connectivity.PairingManager;
import aero.panasonic.inflight.services.InFlight;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnnouncementDelegateFactory_Factory implements Factory<AnnouncementDelegateFactory> {
  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<InFlight> inFlightProvider;

  private final Provider<PairingManager> pairingManagerProvider;

  public AnnouncementDelegateFactory_Factory(
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<InFlight> inFlightProvider,
      Provider<PairingManager> pairingManagerProvider) {
    this.appConfigurationProvider = appConfigurationProvider;
    this.inFlightProvider = inFlightProvider;
    this.pairingManagerProvider = pairingManagerProvider;
  }

  @Override
  public AnnouncementDelegateFactory get() {
    // No caching happens here, so two get() calls give two separate AnnouncementDelegateFactory
    // objects.
    return provideInstance(appConfigurationProvider, inFlightProvider, pairingManagerProvider);
  }

  public static AnnouncementDelegateFactory provideInstance(
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<InFlight> inFlightProvider,
      Provider<PairingManager> pairingManagerProvider) {
    // The providers are queried in constructor argument order: configuration, then InFlight, then
    // PairingManager.
    return new AnnouncementDelegateFactory(appConfigurationProvider.get(), inFlightProvider.get(), pairingManagerProvider.get());
  }

  public static AnnouncementDelegateFactory_Factory create(
      Provider<AppConfiguration> appConfigurationProvider,
      Provider<InFlight> inFlightProvider,
      Provider<PairingManager> pairingManagerProvider) {
    return new AnnouncementDelegateFactory_Factory(appConfigurationProvider, inFlightProvider, pairingManagerProvider);
  }

  /**
   * Skips providers altogether, for callers that already hold the three dependencies.
   */
  public static AnnouncementDelegateFactory newAnnouncementDelegateFactory(
      AppConfiguration appConfiguration, InFlight inFlight,
      PairingManager pairingManager) {
    return new AnnouncementDelegateFactory(appConfiguration, inFlight, pairingManager);
  }
}
