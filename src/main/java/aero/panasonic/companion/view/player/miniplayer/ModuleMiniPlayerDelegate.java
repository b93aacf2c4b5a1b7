package aero.panasonic.companion.view.player.miniplayer;

import android.app.Activity;

/**
 * Puts the collapsed mini player into a container of a screen.
 */
public class ModuleMiniPlayerDelegate {
    private final Activity activity;
    private final int playerContainerId;
    private final CollapsedMiniPlayerViewGroup.VisibilityChangeListener visibilityChangeListener;
    private final CollapsedMiniPlayerPresenter presenter;

    public ModuleMiniPlayerDelegate(Activity activity, int playerContainerId,
                                    CollapsedMiniPlayerViewGroup.VisibilityChangeListener visibilityChangeListener,
                                    CollapsedMiniPlayerPresenter presenter) {
        this.activity = activity;
        this.playerContainerId = playerContainerId;
        this.visibilityChangeListener = visibilityChangeListener;
        this.presenter = presenter;
    }
}
