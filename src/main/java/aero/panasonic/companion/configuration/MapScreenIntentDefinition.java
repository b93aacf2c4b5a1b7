package aero.panasonic.companion.configuration;

import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for the Map screen.
 */
public class MapScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
}
