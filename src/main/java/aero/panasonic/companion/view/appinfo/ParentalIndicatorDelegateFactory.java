package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.util.NullObject;
import aero.panasonic.companion.view.delegate.ActivityDelegate;

import android.app.Activity;

import javax.inject.Inject;

/**
 * Makes the delegate that shows when a parental limit is on.
 */
public class ParentalIndicatorDelegateFactory {
    @Inject
    public ParentalIndicatorDelegateFactory() {
    }

    public ActivityDelegate create(Activity activity) {
        return NullObject.create(ActivityDelegate.class);
    }
}
