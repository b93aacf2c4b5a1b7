package aero.panasonic.companion.view.connectivity;

import aero.panasonic.companion.util.NullObject;

import android.app.Activity;

import javax.inject.Inject;

/**
 * Makes a screen's connectivity delegate.
 */
public class ConnectivityDelegateFactory {
    @Inject
    public ConnectivityDelegateFactory() {
    }

    public ConnectivityDelegate create(Activity activity) {
        return NullObject.create(ConnectivityDelegate.class);
    }
}
