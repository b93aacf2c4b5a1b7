/*
 * Builds RemoteMediaPlayerController objects for Dagger's object graph from seven providers, one
 * per constructor argument. The graph calls create once to hold the providers, then calls get
 * whenever a controller is needed. get passes the stored providers to provideInstance, which pulls
 * one value from each and calls the constructor. newRemoteMediaPlayerController does the same
 * construction for callers that already hold the seven values. The class keeps no state beyond its
 * final provider references.
 */
package aero.panasonic.companion.view.player.miniplayer;

import aero.panasonic.companion.concurrent.UiExecutor;
import aero.panasonic.companion.connectivity.PairedPlaybackManager;
import aero.panasonic.companion.connectivity.PairingManager;
import aero.panasonic.companion.model.media.dao.MediaDao;
import aero.panasonic.companion.model.media.livetv.ExtvMetadataProvider;
import aero.panasonic.companion.model.network.NetworkDao;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, which extends javax.inject.Provider, so this object can itself be
 * passed to other factories as the source of controllers.
 */
public final class RemoteMediaPlayerController_Factory implements Factory<RemoteMediaPlayerController> {
  private final Provider<PairingManager> pairingManagerProvider;

  private final Provider<PairedPlaybackManager> pairedPlaybackManagerProvider;

  private final Provider<MediaDao> mediaDaoProvider;

  /**
   * This is a plain Executor, while the UI executor below has its own UiExecutor type, so the
   * graph resolves the two separately by type.
   */
  private final Provider<Executor> backgroundExecutorProvider;

  private final Provider<UiExecutor> uiExecutorProvider;

  private final Provider<ExtvMetadataProvider> extvMetadataProvider;

  private final Provider<NetworkDao> networkDaoProvider;

  /**
   * Only stores the providers and calls none of them, so no dependency is built until get runs.
   */
  public RemoteMediaPlayerController_Factory(Provider<PairingManager> pairingManagerProvider,
      Provider<PairedPlaybackManager> pairedPlaybackManagerProvider,
      Provider<MediaDao> mediaDaoProvider, Provider<Executor> backgroundExecutorProvider,
      Provider<UiExecutor> uiExecutorProvider,
      Provider<ExtvMetadataProvider> extvMetadataProvider,
      Provider<NetworkDao> networkDaoProvider) {
    this.pairingManagerProvider = pairingManagerProvider;
    this.pairedPlaybackManagerProvider = pairedPlaybackManagerProvider;
    this.mediaDaoProvider = mediaDaoProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.uiExecutorProvider = uiExecutorProvider;
    this.extvMetadataProvider = extvMetadataProvider;
    this.networkDaoProvider = networkDaoProvider;
  }

  @Override
  public RemoteMediaPlayerController get() {
    // Every call asks each provider again. Whether controllers share a dependency depends on how
    // that provider is bound, not on this class.
    return provideInstance(pairingManagerProvider, pairedPlaybackManagerProvider, mediaDaoProvider, backgroundExecutorProvider, uiExecutorProvider, extvMetadataProvider, networkDaoProvider);
  }

  public static RemoteMediaPlayerController provideInstance(
      Provider<PairingManager> pairingManagerProvider,
      Provider<PairedPlaybackManager> pairedPlaybackManagerProvider,
      Provider<MediaDao> mediaDaoProvider, Provider<Executor> backgroundExecutorProvider,
      Provider<UiExecutor> uiExecutorProvider,
      Provider<ExtvMetadataProvider> extvMetadataProvider,
      Provider<NetworkDao> networkDaoProvider) {
    // Argument order must match the controller constructor: pairing manager, paired playback
    // manager, media DAO, background executor, UI executor, extv metadata provider, network DAO.
    // Java evaluates the get calls left to right, so if one throws, the later providers are never
    // asked.
    return new RemoteMediaPlayerController(pairingManagerProvider.get(), pairedPlaybackManagerProvider.get(), mediaDaoProvider.get(), backgroundExecutorProvider.get(), uiExecutorProvider.get(), extvMetadataProvider.get(), networkDaoProvider.get());
  }

  /**
   * Used when the graph is wired; each call returns a new factory around the given providers.
   */
  public static RemoteMediaPlayerController_Factory create(
      Provider<PairingManager> pairingManagerProvider,
      Provider<PairedPlaybackManager> pairedPlaybackManagerProvider,
      Provider<MediaDao> mediaDaoProvider, Provider<Executor> backgroundExecutorProvider,
      Provider<UiExecutor> uiExecutorProvider,
      Provider<ExtvMetadataProvider> extvMetadataProvider,
      Provider<NetworkDao> networkDaoProvider) {
    return new RemoteMediaPlayerController_Factory(pairingManagerProvider, pairedPlaybackManagerProvider, mediaDaoProvider, backgroundExecutorProvider, uiExecutorProvider, extvMetadataProvider, networkDaoProvider);
  }

  public static RemoteMediaPlayerController newRemoteMediaPlayerController(
      PairingManager pairingManager, PairedPlaybackManager pairedPlaybackManager,
      MediaDao mediaDao, Executor backgroundExecutor, UiExecutor uiExecutor,
      ExtvMetadataProvider extvMetadataProvider, NetworkDao networkDao) {
    // Builds the controller from already-resolved values, bypassing the providers entirely.
    return new RemoteMediaPlayerController(pairingManager, pairedPlaybackManager, mediaDao, backgroundExecutor, uiExecutor, extvMetadataProvider, networkDao);
  }
}
