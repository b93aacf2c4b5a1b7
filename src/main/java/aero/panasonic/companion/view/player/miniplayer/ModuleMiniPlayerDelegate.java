package aero.panasonic.companion.view.player.miniplayer;

import aero.panasonic.companion.view.delegate.SimpleActivityDelegate;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Puts the collapsed mini player into a container of a screen (given to setDelegates once the
 * container is laid out): created with the screen, following the playback while it is resumed.
 */
public class ModuleMiniPlayerDelegate extends SimpleActivityDelegate {
    private final Activity activity;
    private final int playerContainerId;
    private final CollapsedMiniPlayerViewGroup.VisibilityChangeListener visibilityChangeListener;
    private final CollapsedMiniPlayerPresenter presenter;
    private CollapsedMiniPlayerViewGroup miniPlayer;

    public ModuleMiniPlayerDelegate(Activity activity, int playerContainerId,
                                    CollapsedMiniPlayerViewGroup.VisibilityChangeListener visibilityChangeListener,
                                    CollapsedMiniPlayerPresenter presenter) {
        this.activity = activity;
        this.playerContainerId = playerContainerId;
        this.visibilityChangeListener = visibilityChangeListener;
        this.presenter = presenter;
    }

    @Override
    public void onCreate() {
        miniPlayer = new CollapsedMiniPlayerViewGroup(activity);
        miniPlayer.setPresenter(presenter);
        miniPlayer.setVisibilityChangeListener(visibilityChangeListener);
        ((ViewGroup) activity.findViewById(playerContainerId)).addView(miniPlayer);
    }

    @Override
    public void onResume() {
        presenter.attach(miniPlayer);
    }

    @Override
    public void onPause() {
        presenter.detach();
    }
}
