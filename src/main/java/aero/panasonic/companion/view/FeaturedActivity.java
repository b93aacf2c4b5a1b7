package aero.panasonic.companion.view;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegateFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

/**
 * The featured (home) screen: the configured modules in order, in the screen chrome, with the
 * menu when its definition shows it.
 */
public class FeaturedActivity extends BaseActivity {
    private static final String EXTRA_SHOW_MENU = "extra:show_menu";
    private static final String EXTRA_ZONE_PATH = "extra:zone_path";

    @Inject ChromeDelegateFactory chromeDelegateFactory;
    @Inject ConnectivityDelegateFactory connectivityDelegateFactory;

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        ContainerManager.getInstance().getComponent().inject(this);

        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_featured);
        chromeDelegate.setEnableBackNavigationArrow(!getIntent().getBooleanExtra(EXTRA_SHOW_MENU, false));
        String zonePath = getIntent().getStringExtra(EXTRA_ZONE_PATH);
        if (zonePath != null) {
            chromeDelegate.setAdvertisingZoneName(zonePath);
        }
        setDelegates(chromeDelegate, connectivityDelegateFactory.create(this));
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
