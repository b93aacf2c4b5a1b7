/*
 * Creates a new ConnectivityDelegate for each activity; all of them share the one injected
 * NetworkDao and so report the same connection.
 */
package aero.panasonic.companion.view.connectivity;

import aero.panasonic.companion.model.network.NetworkDao;

import android.app.Activity;

import javax.inject.Inject;

/**
 * Makes a screen's connectivity delegate.
 */
public class ConnectivityDelegateFactory {
    private final NetworkDao networkDao;

    @Inject
    public ConnectivityDelegateFactory(NetworkDao networkDao) {
        this.networkDao = networkDao;
    }

    public ConnectivityDelegate create(Activity activity) {
        return new ConnectivityDelegate(activity, networkDao);
    }
}
