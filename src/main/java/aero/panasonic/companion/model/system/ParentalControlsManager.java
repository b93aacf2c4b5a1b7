package aero.panasonic.companion.model.system;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the parental controls' rating limit.
 */
@Singleton
public class ParentalControlsManager {
    @Inject
    public ParentalControlsManager() {
    }
}
