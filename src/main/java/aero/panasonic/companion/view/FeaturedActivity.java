package aero.panasonic.companion.view;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The featured (home) screen: the configured modules in order, under the action bar.
 */
public class FeaturedActivity extends BaseActivity {
    private static final String EXTRA_SHOW_MENU = "extra:show_menu";
    private static final String EXTRA_ZONE_PATH = "extra:zone_path";

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        setContentView(R.layout.pacm_activity_featured);
    }

    public static Intent createIntent(Context context, FeaturedScreenIntentDefinition definition) {
        Intent intent = new Intent(context, FeaturedActivity.class);
        intent.putExtra(EXTRA_TITLE, definition.title);
        intent.putExtra(EXTRA_SHOW_MENU, definition.showMenu);
        intent.putExtra(EXTRA_ZONE_PATH, definition.zonePath);
        intent.putExtra(EXTRA_ANALYTICS_NAME, definition.analyticsName);
        return intent;
    }
}
