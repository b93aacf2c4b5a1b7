package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.stringresolver.StringSource;

import android.content.Context;
import android.content.Intent;

/**
 * The settings screen.
 */
public class AppInfoActivity extends BaseActivity {
    private static final String EXTRA_CONFIG = "extra:config";
    private static final String EXTRA_TITLE_SOURCE = "extra:title_source";

    public static Intent newIntent(Context context, AppInfoConfiguration config, StringSource titleSource) {
        Intent intent = new Intent(context, AppInfoActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        intent.putExtra(EXTRA_TITLE_SOURCE, titleSource);
        return intent;
    }
}
