/*
 * Builds RemoveFavorites objects for Dagger from three dependencies: an IsPaired, a
 * DeleteFavoritesLocal and a DeleteFavoritesRemote. A factory object stores the providers passed
 * to its constructor or to create. Each get call hands them to provideInstance, which resolves
 * them and constructs the result. newRemoveFavorites bypasses providers entirely.
 */
package aero.panasonic.companion.domain.favorites;

import aero.panasonic.companion.domain.pairing.IsPaired;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoveFavorites_Factory implements Factory<RemoveFavorites> {
  private final Provider<IsPaired> isPairedProvider;

  private final Provider<DeleteFavoritesLocal> deleteFavoritesLocalProvider;

  private final Provider<DeleteFavoritesRemote> deleteFavoritesRemoteProvider;

  public RemoveFavorites_Factory(
      Provider<IsPaired> isPairedProvider,
      Provider<DeleteFavoritesLocal> deleteFavoritesLocalProvider,
      Provider<DeleteFavoritesRemote> deleteFavoritesRemoteProvider) {
    this.isPairedProvider = isPairedProvider;
    this.deleteFavoritesLocalProvider = deleteFavoritesLocalProvider;
    this.deleteFavoritesRemoteProvider = deleteFavoritesRemoteProvider;
  }

  @Override
  public RemoveFavorites get() {
    // Each get returns a distinct RemoveFavorites, because nothing here keeps the last instance.
    return provideInstance(
        isPairedProvider, deleteFavoritesLocalProvider, deleteFavoritesRemoteProvider);
  }

  public static RemoveFavorites provideInstance(
      Provider<IsPaired> isPairedProvider,
      Provider<DeleteFavoritesLocal> deleteFavoritesLocalProvider,
      Provider<DeleteFavoritesRemote> deleteFavoritesRemoteProvider) {
    // Each provider's get is called exactly once per build, in the order the constructor takes its
    // arguments.
    return new RemoveFavorites(
        isPairedProvider.get(),
        deleteFavoritesLocalProvider.get(),
        deleteFavoritesRemoteProvider.get());
  }

  public static RemoveFavorites_Factory create(
      Provider<IsPaired> isPairedProvider,
      Provider<DeleteFavoritesLocal> deleteFavoritesLocalProvider,
      Provider<DeleteFavoritesRemote> deleteFavoritesRemoteProvider) {
    return new RemoveFavorites_Factory(
        isPairedProvider, deleteFavoritesLocalProvider, deleteFavoritesRemoteProvider);
  }

  public static RemoveFavorites newRemoveFavorites(
      IsPaired isPaired,
      DeleteFavoritesLocal deleteFavoritesLocal,
      DeleteFavoritesRemote deleteFavoritesRemote) {
    // Takes the three collaborators directly, with no providers involved. The result matches
    // provideInstance given providers that return these same objects.
    return new RemoveFavorites(isPaired, deleteFavoritesLocal, deleteFavoritesRemote);
  }
}
