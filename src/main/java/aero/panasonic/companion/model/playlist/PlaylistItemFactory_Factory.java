/*
 * Supplies PlaylistItemFactory objects to the Dagger graph from three stored Providers. Each get()
 * call resolves a MediaDao, an AppConfiguration and a Context from them and passes them, in that
 * order, to the PlaylistItemFactory constructor. create wraps a set of providers in a new factory.
 * newPlaylistItemFactory builds straight from values that are already resolved.
 */
package aero.panasonic.companion.model.playlist;

import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.model.media.dao.MediaDao;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlaylistItemFactory_Factory implements Factory<PlaylistItemFactory> {
  private final Provider<MediaDao> mediaDaoProvider;

  private final Provider<AppConfiguration> appConfigurationProvider;

  private final Provider<Context> contextProvider;

  public PlaylistItemFactory_Factory(Provider<MediaDao> mediaDaoProvider,
      Provider<AppConfiguration> appConfigurationProvider, Provider<Context> contextProvider) {
    this.mediaDaoProvider = mediaDaoProvider;
    this.appConfigurationProvider = appConfigurationProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlaylistItemFactory get() {
    // Forwards to the static provideInstance. Nothing is cached, so every get() builds a new
    // PlaylistItemFactory.
    return provideInstance(mediaDaoProvider, appConfigurationProvider, contextProvider);
  }

  public static PlaylistItemFactory provideInstance(Provider<MediaDao> mediaDaoProvider,
      Provider<AppConfiguration> appConfigurationProvider, Provider<Context> contextProvider) {
    // Each provider's get() runs once per build, in constructor parameter order.
    return new PlaylistItemFactory(mediaDaoProvider.get(), appConfigurationProvider.get(), contextProvider.get());
  }

  public static PlaylistItemFactory_Factory create(Provider<MediaDao> mediaDaoProvider,
      Provider<AppConfiguration> appConfigurationProvider, Provider<Context> contextProvider) {
    return new PlaylistItemFactory_Factory(mediaDaoProvider, appConfigurationProvider, contextProvider);
  }

  public static PlaylistItemFactory newPlaylistItemFactory(MediaDao mediaDao,
      AppConfiguration appConfiguration, Context context) {
    // Same construction as provideInstance, but no Provider is consulted.
    return new PlaylistItemFactory(mediaDao, appConfiguration, context);
  }
}
