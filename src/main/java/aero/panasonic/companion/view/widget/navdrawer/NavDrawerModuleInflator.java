package aero.panasonic.companion.view.widget.navdrawer;

/**
 * Builds the nav drawer in the configured style.
 */
public class NavDrawerModuleInflator {
    public enum Style {MENU_1, MENU_2}
}
