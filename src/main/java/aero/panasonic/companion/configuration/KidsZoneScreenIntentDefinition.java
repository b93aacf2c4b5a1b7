package aero.panasonic.companion.configuration;

import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for the KidsZone screen.
 */
public class KidsZoneScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
}
