/*
 * Sends one in-process broadcast with the ACTION_EXIT_MODULES action, so that receivers registered
 * for that action learn the modules should be left. The injected Context is used only to reach
 * LocalBroadcastManager.
 */
package aero.panasonic;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Tells every started screen to leave the app's modules.
 */
@Singleton
public class NavigationHelper {
    public static final String ACTION_EXIT_MODULES = "aero.panasonic.NavigationHelper.exitModules";

    private final Context context;

    @Inject
    public NavigationHelper(Context context) {
        this.context = context;
    }

    public void exitModules() {
        // sendBroadcast returns at once. Delivery to the matching receivers happens later on the
        // main thread and never leaves this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_EXIT_MODULES));
    }
}
