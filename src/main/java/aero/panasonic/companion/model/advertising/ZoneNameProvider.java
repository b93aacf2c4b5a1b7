package aero.panasonic.companion.model.advertising;

import javax.inject.Inject;

/**
 * Names the advertising zone of a screen.
 */
public class ZoneNameProvider {
    @Inject
    public ZoneNameProvider() {
    }
}
