/*
 * Builds GetSearchMetadata objects for the Dagger graph from five stored Providers:
 * SeatClassManager, Context, InFlight, NetworkDao and UpcomingFlightManager. get() forwards to the
 * static provideInstance. That method resolves each provider once and hands the values to the
 * GetSearchMetadata constructor in that fixed order. create wraps a set of providers in a new
 * factory. newGetSearchMetadata takes values that are already resolved and bypasses providers
 * entirely.
 */
package aero.panasonic.companion.model.search;

import aero.panasonic.companion.model.flight.UpcomingFlightManager;
import aero.panasonic.companion.model.network.NetworkDao;
import aero.panasonic.companion.userdata.seatclass.SeatClassManager;
import aero.panasonic.inflight.services.InFlight;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetSearchMetadata_Factory implements Factory<GetSearchMetadata> {
  /**
   * The providers are kept unresolved, so no dependency is fetched until get() runs.
   */
  private final Provider<SeatClassManager> seatClassManagerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<InFlight> inFlightProvider;

  private final Provider<NetworkDao> networkDaoProvider;

  private final Provider<UpcomingFlightManager> upcomingFlightManagerProvider;

  public GetSearchMetadata_Factory(Provider<SeatClassManager> seatClassManagerProvider,
      Provider<Context> contextProvider, Provider<InFlight> inFlightProvider,
      Provider<NetworkDao> networkDaoProvider,
      Provider<UpcomingFlightManager> upcomingFlightManagerProvider) {
    this.seatClassManagerProvider = seatClassManagerProvider;
    this.contextProvider = contextProvider;
    this.inFlightProvider = inFlightProvider;
    this.networkDaoProvider = networkDaoProvider;
    this.upcomingFlightManagerProvider = upcomingFlightManagerProvider;
  }

  @Override
  public GetSearchMetadata get() {
    // No instance is kept between calls, so each get() returns a freshly constructed
    // GetSearchMetadata.
    return provideInstance(seatClassManagerProvider, contextProvider, inFlightProvider, networkDaoProvider, upcomingFlightManagerProvider);
  }

  public static GetSearchMetadata provideInstance(
      Provider<SeatClassManager> seatClassManagerProvider, Provider<Context> contextProvider,
      Provider<InFlight> inFlightProvider, Provider<NetworkDao> networkDaoProvider,
      Provider<UpcomingFlightManager> upcomingFlightManagerProvider) {
    // The order of the get() calls and arguments must match the GetSearchMetadata constructor's
    // parameter list.
    return new GetSearchMetadata(seatClassManagerProvider.get(), contextProvider.get(), inFlightProvider.get(), networkDaoProvider.get(), upcomingFlightManagerProvider.get());
  }

  public static GetSearchMetadata_Factory create(
      Provider<SeatClassManager> seatClassManagerProvider, Provider<Context> contextProvider,
      Provider<InFlight> inFlightProvider, Provider<NetworkDao> networkDaoProvider,
      Provider<UpcomingFlightManager> upcomingFlightManagerProvider) {
    return new GetSearchMetadata_Factory(seatClassManagerProvider, contextProvider, inFlightProvider, networkDaoProvider, upcomingFlightManagerProvider);
  }

  public static GetSearchMetadata newGetSearchMetadata(SeatClassManager seatClassManager,
      Context context, InFlight inFlight, NetworkDao networkDao,
      UpcomingFlightManager upcomingFlightManager) {
    // Direct construction with ready values; no Provider is involved.
    return new GetSearchMetadata(seatClassManager, context, inFlight, networkDao, upcomingFlightManager);
  }
}
