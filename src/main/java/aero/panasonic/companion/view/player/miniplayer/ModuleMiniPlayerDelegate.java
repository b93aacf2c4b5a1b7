package aero.panasonic.companion.view.player.miniplayer;

import aero.panasonic.companion.view.delegate.SimpleActivityDelegate;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

/**
 * Puts the collapsed mini player into a container of a screen (given to setDelegates once the
 * container is laid out): created with the screen, following the playback while it is resumed.
 * A tap on it shows where the media plays, with the stop.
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
        miniPlayer.setOnClickListener(view -> {
            PlaybackLocationDialogFragment location = new PlaybackLocationDialogFragment();
            location.setStopClickListener(presenter::onStopClicked);
            location.show(((FragmentActivity) activity).getSupportFragmentManager(), "playbackLocation");
        });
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
