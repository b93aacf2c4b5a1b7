package aero.panasonic.companion.configuration;

import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for the Shopping screen.
 */
public class ShoppingScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
}
