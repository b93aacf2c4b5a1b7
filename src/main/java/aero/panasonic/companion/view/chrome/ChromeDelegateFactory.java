/*
 * Creates one ChromeDelegate per activity and hands each the injected NavDrawerModuleInflator.
 */
package aero.panasonic.companion.view.chrome;

import aero.panasonic.companion.view.widget.navdrawer.NavDrawerModuleInflator;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import javax.inject.Inject;

/**
 * Makes a screen's frame.
 */
public class ChromeDelegateFactory {
    private final NavDrawerModuleInflator navDrawerModuleInflator;

    @Inject
    public ChromeDelegateFactory(NavDrawerModuleInflator navDrawerModuleInflator) {
        this.navDrawerModuleInflator = navDrawerModuleInflator;
    }

    public ChromeDelegate create(Activity activity) {
        // The cast requires every activity passed in to be an AppCompatActivity; any other
        // activity throws ClassCastException here.
        return new ChromeDelegate((AppCompatActivity) activity, navDrawerModuleInflator);
    }
}
