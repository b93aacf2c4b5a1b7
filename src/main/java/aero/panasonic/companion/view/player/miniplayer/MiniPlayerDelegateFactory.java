package aero.panasonic.companion.view.player.miniplayer;

import javax.inject.Inject;

/**
 * Makes a screen's mini player.
 */
public class MiniPlayerDelegateFactory {
    @Inject
    public MiniPlayerDelegateFactory() {
    }
}
