/*
 * Each create call makes a new delegate bound to the given activity, and every delegate shares the
 * one manager injected here, so all of them read the same limit.
 */
package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.model.system.ParentalControlsManager;
import aero.panasonic.companion.view.delegate.ActivityDelegate;

import android.app.Activity;

import javax.inject.Inject;

/**
 * Makes the delegate that shows when a parental limit is on.
 */
public class ParentalIndicatorDelegateFactory {
    private final ParentalControlsManager parentalControlsManager;

    @Inject
    public ParentalIndicatorDelegateFactory(ParentalControlsManager parentalControlsManager) {
        this.parentalControlsManager = parentalControlsManager;
    }

    /**
     * The delegate keeps the activity to start the controls screen and to rebuild its menu.
     */
    public ActivityDelegate create(Activity activity) {
        return new ParentalIndicatorDelegate(activity, parentalControlsManager);
    }
}
