package aero.panasonic.companion.view;

import javax.inject.Inject;

/**
 * Opens the screen that comes after the account screen.
 */
public class LaunchActivityHelper {
    @Inject
    public LaunchActivityHelper() {
    }
}
