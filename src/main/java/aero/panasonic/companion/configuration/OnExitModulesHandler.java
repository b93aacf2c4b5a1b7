package aero.panasonic.companion.configuration;

import android.app.Activity;

/**
 * What a screen does when the app is told to leave its modules.
 */
public interface OnExitModulesHandler {
    void onExitModules(Activity activity);
}
