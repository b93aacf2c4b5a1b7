package aero.panasonic.companion.configuration;

import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for the MediaPlayer screen.
 */
public class MediaPlayerScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
}
