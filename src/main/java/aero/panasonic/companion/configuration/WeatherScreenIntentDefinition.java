/*
 * Marks the weather screen as a menu target that outside code can only get from Builder.build().
 */
package aero.panasonic.companion.configuration;

import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for the weather screen.
 */
public class WeatherScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
    /**
     * The builder holds no settings, so nothing is copied from it.
     */
    private WeatherScreenIntentDefinition(Builder builder) {
    }

    public static class Builder {
        public WeatherScreenIntentDefinition build() {
            return new WeatherScreenIntentDefinition(this);
        }
    }
}
