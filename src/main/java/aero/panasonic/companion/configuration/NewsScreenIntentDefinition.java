package aero.panasonic.companion.configuration;

import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for the News screen.
 */
public class NewsScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
}
