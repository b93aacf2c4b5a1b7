package aero.panasonic.companion.view.music;

import aero.panasonic.companion.util.NullObject;
import aero.panasonic.companion.view.delegate.ActivityDelegate;

import android.app.Activity;

/**
 * The delegate that BaseActivity puts last on every screen. No service is bound for the screens
 * yet, so it does nothing.
 */
public final class ServiceBindingDelegateFactory {
    private ServiceBindingDelegateFactory() {
    }

    public static ActivityDelegate create(Activity activity) {
        return NullObject.create(ActivityDelegate.class);
    }
}
