package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.view.stringresolver.StringSource;

/**
 * The settings row that opens the parental controls.
 */
public class ParentalControlsInfoItem implements InfoItem {
    public final StringSource label;

    public ParentalControlsInfoItem(StringSource label) {
        this.label = label;
    }
}
