/*
 * Sets up the favorites screen's chrome, announcement and connectivity delegates and its title. On
 * a fresh start only, when the configuration lets the device start a sync and a seat is paired, it
 * checks in the background whether the favorites differ and, on the main thread, shows the sync
 * dialog if they do. The check's subscription is kept so that destroying the screen cancels it.
 */
package aero.panasonic.companion.view.favorites.v2;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.configuration.FavoritesScreenIntentDefinition;
import aero.panasonic.companion.connectivity.PairingManager;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.domain.favorites.ShouldSyncFavorites;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.announcement.AnnouncementDelegateFactory;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegateFactory;
import aero.panasonic.companion.view.favorites.FavoriteSyncDialogFragment;
import aero.panasonic.companion.view.widget.toolbar.NavToolbarDelegateFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The favorites screen: the favorites by the configured categories. While paired, it asks before
 * syncing when the seat's favorites differ from this device's and the configuration lets the
 * device start a sync.
 */
public class FavoritesActivity extends BaseActivity {
    private static final Logger LOG = LoggerFactory.getLogger(FavoritesActivity.class);

    @Inject ChromeDelegateFactory chromeDelegateFactory;
    @Inject AnnouncementDelegateFactory announcementDelegateFactory;
    @Inject ConnectivityDelegateFactory connectivityDelegateFactory;
    @Inject NavToolbarDelegateFactory navToolbarDelegateFactory;
    @Inject AppConfiguration appConfiguration;
    @Inject PairingManager pairingManager;
    @Inject ShouldSyncFavorites shouldSyncFavorites;

    /**
     * Starts as an already disposed handle, so onDestroyInternal can dispose it even when no check
     * was started.
     */
    private Disposable shouldSync = Disposables.disposed();

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        // Injection precedes every use of the factories and managers below.
        ContainerManager.getInstance().getComponent().inject(this);

        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_favorites);
        chromeDelegate.setToolbarDelegate(navToolbarDelegateFactory.create(chromeDelegate));
        setDelegates(
                chromeDelegate,
                announcementDelegateFactory.create(this),
                connectivityDelegateFactory.create(this)
        );
        setTitle(R.string.pacm_favorites);

        // Skipped on recreation, where savedInstanceState isn't null, so a rotation doesn't ask
        // again; configuration and pairing are read once, at creation.
        if (savedInstanceState == null && appConfiguration.canInitiateFavoritesSyncing() && pairingManager.isPaired()) {
            shouldSync = shouldSyncFavorites.invoke()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(differ -> {
                        if (differ) {
                            // The tag names the dialog in the fragment manager, which restores a
                            // showing dialog when the activity is recreated.
                            new FavoriteSyncDialogFragment().show(getSupportFragmentManager(), "favorite_sync");
                        }
                    }, error -> LOG.warn("No seat favorites to compare", error));
        }
    }

    @Override
    protected void onDestroyInternal() {
        // Cancels a pending check so its callback can't show the dialog on a destroyed screen.
        shouldSync.dispose();
        super.onDestroyInternal();
    }

    public static Intent createIntent(Context context, FavoritesScreenIntentDefinition definition) {
        return new Intent(context, FavoritesActivity.class);
    }
}
