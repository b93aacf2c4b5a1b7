/*
 * Creates SyncFavorites for Dagger by combining a local adder, a remote adder and a
 * GetLocalAndRemoteFavorites reader; unlike the add and remove factories, it takes no IsPaired.
 * create and the constructor only store providers. Resolution happens later, when get runs
 * provideInstance, so a provider that fails does so at that moment rather than at creation.
 */
package aero.panasonic.companion.domain.favorites;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncFavorites_Factory implements Factory<SyncFavorites> {
  private final Provider<AddFavoritesLocal> addFavoritesLocalProvider;

  private final Provider<AddFavoritesRemote> addFavoritesRemoteProvider;

  private final Provider<GetLocalAndRemoteFavorites> getLocalAndRemoteFavoritesProvider;

  public SyncFavorites_Factory(
      Provider<AddFavoritesLocal> addFavoritesLocalProvider,
      Provider<AddFavoritesRemote> addFavoritesRemoteProvider,
      Provider<GetLocalAndRemoteFavorites> getLocalAndRemoteFavoritesProvider) {
    this.addFavoritesLocalProvider = addFavoritesLocalProvider;
    this.addFavoritesRemoteProvider = addFavoritesRemoteProvider;
    this.getLocalAndRemoteFavoritesProvider = getLocalAndRemoteFavoritesProvider;
  }

  @Override
  public SyncFavorites get() {
    // Forwards the stored providers unchanged. Both the constructor and provideInstance take them
    // in the same order: local adder, remote adder, then the combined reader.
    return provideInstance(
        addFavoritesLocalProvider,
        addFavoritesRemoteProvider,
        getLocalAndRemoteFavoritesProvider);
  }

  public static SyncFavorites provideInstance(
      Provider<AddFavoritesLocal> addFavoritesLocalProvider,
      Provider<AddFavoritesRemote> addFavoritesRemoteProvider,
      Provider<GetLocalAndRemoteFavorites> getLocalAndRemoteFavoritesProvider) {
    // Builds a new SyncFavorites on every call from freshly resolved dependencies.
    return new SyncFavorites(
        addFavoritesLocalProvider.get(),
        addFavoritesRemoteProvider.get(),
        getLocalAndRemoteFavoritesProvider.get());
  }

  public static SyncFavorites_Factory create(
      Provider<AddFavoritesLocal> addFavoritesLocalProvider,
      Provider<AddFavoritesRemote> addFavoritesRemoteProvider,
      Provider<GetLocalAndRemoteFavorites> getLocalAndRemoteFavoritesProvider) {
    return new SyncFavorites_Factory(
        addFavoritesLocalProvider,
        addFavoritesRemoteProvider,
        getLocalAndRemoteFavoritesProvider);
  }

  public static SyncFavorites newSyncFavorites(
      AddFavoritesLocal addFavoritesLocal,
      AddFavoritesRemote addFavoritesRemote,
      GetLocalAndRemoteFavorites getLocalAndRemoteFavorites) {
    // Direct-construction path for already resolved objects.
    return new SyncFavorites(
        addFavoritesLocal, addFavoritesRemote, getLocalAndRemoteFavorites);
  }
}
