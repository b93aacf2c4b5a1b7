/*
 * Holds the single app-wide BaseComponent and offers shortcuts that pull objects from it or wrap
 * them in UI helpers. setComponent must store the component before any other instance method runs.
 * Until then component is null, and those methods throw NullPointerException.
 */
package aero.panasonic.companion.di;

import aero.panasonic.NavigationHelper;
import aero.panasonic.PairUiHelper;
import aero.panasonic.companion.connectivity.IFEConnectivityHelper;
import aero.panasonic.companion.view.player.miniplayer.CollapsedMiniPlayerPresenter;
import aero.panasonic.companion.view.player.miniplayer.CollapsedMiniPlayerViewGroup;
import aero.panasonic.companion.view.player.miniplayer.MediaPlayerController;
import aero.panasonic.companion.view.player.miniplayer.ModuleMiniPlayerDelegate;
import aero.panasonic.companion.view.widget.navdrawer.PairUiStateView;
import aero.panasonic.companion.view.widget.navdrawer.PedPairingPresenter;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

public class ContainerManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static final ContainerManager instance = new ContainerManager();
    private BaseComponent component;

    private ContainerManager() {
    }

    public static ContainerManager getInstance() {
        return instance;
    }

    public NavigationHelper getNavHelper() {
        return component.getNavigationHelper();
    }

    /**
     * Each call builds a new PairUiHelper around the given activity and view, sharing only the
     * presenter that the component returns.
     */
    public PairUiHelper createPedPairUiHelper(AppCompatActivity activity,
                                              PairUiStateView pairUiStateView) {
        PedPairingPresenter pedPairingPresenter = component.getPedPairingPresenter();

        return new PairUiHelper(activity, pedPairingPresenter, pairUiStateView);
    }

    /**
     * Builds a new delegate on each call; the activity, playerContainerId and listener are passed
     * through as given.
     */
    public ModuleMiniPlayerDelegate createMiniPlayerDelegate(Activity activity,
                                                             @IdRes int playerContainerId,
                                                             @NonNull CollapsedMiniPlayerViewGroup.VisibilityChangeListener visibilityChangeListener) {
        CollapsedMiniPlayerPresenter miniPlayerPresenter = component.getCollapsedMiniPlayerPresenter();
        return new ModuleMiniPlayerDelegate(activity, playerContainerId, visibilityChangeListener, miniPlayerPresenter);
    }

    public MediaPlayerController getMediaPlayerController() {
        return component.getMediaPlayerController();
    }

    public IFEConnectivityHelper getConnectivityHelper() {
        return component.getConnectivityHelper();
    }


    public BaseComponent getComponent() {
        return component;
    }

    /**
     * Replacing the component affects later calls only; helpers and delegates made earlier keep
     * the presenter they were given.
     */
    public void setComponent(BaseComponent component) {
        this.component = component;
    }

}
