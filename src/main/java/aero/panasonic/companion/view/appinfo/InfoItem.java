package aero.panasonic.companion.view.appinfo;

import java.io.Serializable;

/**
 * A row of the settings screen.
 */
public interface InfoItem extends Serializable {
}
