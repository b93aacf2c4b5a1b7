/*
 * Carries no data: the private constructor ignores its Builder, so Builder.build is the only way
 * to get an instance, and each call returns a new one.
 */
package aero.panasonic.companion.configuration;

import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for the audio playlist screen.
 */
public class AudioPlaylistScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
    private AudioPlaylistScreenIntentDefinition(Builder builder) {
    }

    public static class Builder {
        public AudioPlaylistScreenIntentDefinition build() {
            return new AudioPlaylistScreenIntentDefinition(this);
        }
    }
}
