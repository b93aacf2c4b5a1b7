package aero.panasonic.companion.view.player.miniplayer;

import javax.inject.Inject;

/**
 * Shows what the media player controller plays in the collapsed mini player.
 */
public class CollapsedMiniPlayerPresenter {
    private final MediaPlayerController mediaPlayerController;

    @Inject
    public CollapsedMiniPlayerPresenter(MediaPlayerController mediaPlayerController) {
        this.mediaPlayerController = mediaPlayerController;
    }
}
