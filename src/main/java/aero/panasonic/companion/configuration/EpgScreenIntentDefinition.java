package aero.panasonic.companion.configuration;

import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for the Epg screen.
 */
public class EpgScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
}
