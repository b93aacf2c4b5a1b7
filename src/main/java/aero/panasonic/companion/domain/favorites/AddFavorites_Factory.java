/*
 * Supplies AddFavorites instances through Dagger's Factory interface, built from an IsPaired, an
 * AddFavoritesLocal and an AddFavoritesRemote. A factory object keeps the three providers and
 * resolves them on each get call. The static helpers let callers build an AddFavorites without a
 * factory object, either from providers or from ready instances.
 */
package aero.panasonic.companion.domain.favorites;

import aero.panasonic.companion.domain.pairing.IsPaired;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddFavorites_Factory implements Factory<AddFavorites> {
  private final Provider<IsPaired> isPairedProvider;

  private final Provider<AddFavoritesLocal> addFavoritesLocalProvider;

  private final Provider<AddFavoritesRemote> addFavoritesRemoteProvider;

  public AddFavorites_Factory(
      Provider<IsPaired> isPairedProvider,
      Provider<AddFavoritesLocal> addFavoritesLocalProvider,
      Provider<AddFavoritesRemote> addFavoritesRemoteProvider) {
    this.isPairedProvider = isPairedProvider;
    this.addFavoritesLocalProvider = addFavoritesLocalProvider;
    this.addFavoritesRemoteProvider = addFavoritesRemoteProvider;
  }

  @Override
  public AddFavorites get() {
    // Nothing is cached here: every call pulls one value from each provider and constructs a new
    // AddFavorites, so any reuse of instances depends on the providers.
    return provideInstance(
        isPairedProvider, addFavoritesLocalProvider, addFavoritesRemoteProvider);
  }

  public static AddFavorites provideInstance(
      Provider<IsPaired> isPairedProvider,
      Provider<AddFavoritesLocal> addFavoritesLocalProvider,
      Provider<AddFavoritesRemote> addFavoritesRemoteProvider) {
    // Providers are resolved in constructor-argument order: paired check first, then local, then
    // remote.
    return new AddFavorites(
        isPairedProvider.get(), addFavoritesLocalProvider.get(), addFavoritesRemoteProvider.get());
  }

  public static AddFavorites_Factory create(
      Provider<IsPaired> isPairedProvider,
      Provider<AddFavoritesLocal> addFavoritesLocalProvider,
      Provider<AddFavoritesRemote> addFavoritesRemoteProvider) {
    return new AddFavorites_Factory(
        isPairedProvider, addFavoritesLocalProvider, addFavoritesRemoteProvider);
  }

  public static AddFavorites newAddFavorites(
      IsPaired isPaired,
      AddFavoritesLocal addFavoritesLocal,
      AddFavoritesRemote addFavoritesRemote) {
    return new AddFavorites(isPaired, addFavoritesLocal, addFavoritesRemote);
  }
}
