package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.view.stringresolver.StringSource;

/**
 * The settings row with the app's version.
 */
public class VersionNumberInfoItem implements InfoItem {
    public final StringSource label;

    public VersionNumberInfoItem(StringSource label) {
        this.label = label;
    }
}
