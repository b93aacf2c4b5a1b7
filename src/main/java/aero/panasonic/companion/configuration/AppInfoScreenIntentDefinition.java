/*
 * Pairs a settings-screen configuration with the source of its title. Both are fixed at
 * construction and handed back unchanged by the two getters.
 */
package aero.panasonic.companion.configuration;

import aero.panasonic.companion.view.appinfo.AppInfoConfiguration;
import aero.panasonic.companion.view.stringresolver.StringSource;
import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for the settings screen.
 */
public class AppInfoScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
    /**
     * Stored without null checks, so either getter returns null if the constructor received null.
     */
    private final AppInfoConfiguration config;
    private final StringSource titleSource;

    public AppInfoScreenIntentDefinition(AppInfoConfiguration config, StringSource titleSource) {
        this.config = config;
        this.titleSource = titleSource;
    }

    public AppInfoConfiguration getConfig() {
        return config;
    }

    public StringSource getTitleSource() {
        return titleSource;
    }
}
