package aero.panasonic.companion.configuration;

import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for the Favorites screen.
 */
public class FavoritesScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
}
