package aero.panasonic.companion.view;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition;

import android.app.Activity;
import android.content.Intent;

import javax.inject.Inject;

/**
 * Opens the screen that comes after the account screen: the featured screen, brought back if it
 * is already open, and closes the account screen.
 */
public class LaunchActivityHelper {
    @Inject
    public LaunchActivityHelper() {
    }

    public void launch(Activity activity) {
        FeaturedScreenIntentDefinition definition = new FeaturedScreenIntentDefinition.Builder()
                .title(activity, R.string.pacm_home)
                .showMenu(true)
                .build();
        Intent intent = FeaturedActivity.createIntent(activity, definition);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
