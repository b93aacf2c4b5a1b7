/*
 * Marks the video playlist screen as a menu target that holds no settings and can only be made
 * through its Builder.
 */
package aero.panasonic.companion.configuration;

import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for the video playlist screen.
 */
public class VideoPlaylistScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
    /**
     * Private, so Builder.build() is the only way in.
     */
    private VideoPlaylistScreenIntentDefinition(Builder builder) {
    }

    public static class Builder {
        public VideoPlaylistScreenIntentDefinition build() {
            return new VideoPlaylistScreenIntentDefinition(this);
        }
    }
}
