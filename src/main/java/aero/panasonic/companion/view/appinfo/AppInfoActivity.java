/*
 * Builds the settings screen from two intent extras written by newIntent: a StringSource for the
 * title and an AppInfoConfiguration for the rows. Each item inflates one row, and bind fills it
 * according to the item's class. Account and parental-controls rows open their screens. Browser
 * rows open their URL in an outside app or in WebActivity, depending on the configured terms
 * format. Version rows show the package's version name. opens gives a row a click listener that
 * starts the chosen intent.
 */
package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.configuration.WebScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.LoginActivity;
import aero.panasonic.companion.view.WebActivity;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegateFactory;
import aero.panasonic.companion.view.stringresolver.StringResolver;
import aero.panasonic.companion.view.stringresolver.StringSource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import javax.inject.Inject;

/**
 * The settings screen: one row per configured item, in the configured order, in the screen
 * chrome with the menu.
 */
public class AppInfoActivity extends BaseActivity {
    /**
     * Extra keys shared by newIntent and onCreateInternal.
     */
    private static final String EXTRA_CONFIG = "extra:config";
    private static final String EXTRA_TITLE_SOURCE = "extra:title_source";

    @Inject ChromeDelegateFactory chromeDelegateFactory;
    @Inject ConnectivityDelegateFactory connectivityDelegateFactory;
    @Inject StringResolver stringResolver;
    @Inject AppConfiguration appConfiguration;

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        ContainerManager.getInstance().getComponent().inject(this);

        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_app_info);
        // Rows are looked up only after setDelegates, with the content layout given to the chrome
        // delegate just above.
        setDelegates(chromeDelegate, connectivityDelegateFactory.create(this));
        // The title comes from its own extra, not from the configuration's title field.
        setTitle(stringResolver.resolve((StringSource) getIntent().getSerializableExtra(EXTRA_TITLE_SOURCE)));

        ViewGroup rows = findViewById(R.id.info_items);
        AppInfoConfiguration config = (AppInfoConfiguration) getIntent().getSerializableExtra(EXTRA_CONFIG);
        for (InfoItem item : config.items) {
            // Inflated with the container as parent for its layout params but not attached, so
            // addView below places the rows in item order.
            View row = getLayoutInflater().inflate(R.layout.pacm_app_info_item, rows, false);
            bind(item, row.findViewById(R.id.info_label), row.findViewById(R.id.info_value), row);
            rows.addView(row);
        }
    }

    private void bind(InfoItem item, TextView label, TextView value, View row) {
        // Items are matched by class; an item of any other class keeps the layout's default text
        // and gets no click action.
        if (item instanceof MyAccountInfoItem) {
            label.setText(R.string.pacm_my_account);
            // The account row always shows the built-in label, whatever the configuration holds.
            opens(row, LoginActivity.createIntent(this));
        } else if (item instanceof ParentalControlsInfoItem) {
            label.setText(stringResolver.resolve(((ParentalControlsInfoItem) item).label));
            opens(row, new Intent(this, ParentalControlsActivity.class));
        } else if (item instanceof BrowserLaunchInfoItem) {
            BrowserLaunchInfoItem browserItem = (BrowserLaunchInfoItem) item;
            label.setText(stringResolver.resolve(browserItem.label));
            // BROWSER_URL hands the URL to whatever app handles ACTION_VIEW. Otherwise the page
            // opens inside the app, with the row's label as its title.
            if (appConfiguration.getTermsAndPolicyFormat() == AppConfiguration.TermsAndPolicyFormat.BROWSER_URL) {
                opens(row, new Intent(Intent.ACTION_VIEW, Uri.parse(stringResolver.resolve(browserItem.url))));
            } else {
                opens(row, WebActivity.createIntent(this, new WebScreenIntentDefinition.Builder()
                        .titleSource(browserItem.label)
                        .urlSource(browserItem.url)
                        .build()));
            }
        } else if (item instanceof VersionNumberInfoItem) {
            label.setText(stringResolver.resolve(((VersionNumberInfoItem) item).label));
            // Only version rows fill the value view.
            value.setText(versionName());
        }
    }

    private void opens(View row, final Intent intent) {
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built once in bind and used again on every click.
                startActivity(intent);
            }
        });
    }

    private String versionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version is null and the value text shows empty.
            return null;
        }
    }

    public static Intent newIntent(Context context, AppInfoConfiguration config, StringSource titleSource) {
        Intent intent = new Intent(context, AppInfoActivity.class);
        // Both extras are stored as Serializable; onCreateInternal casts them back to their types.
        intent.putExtra(EXTRA_CONFIG, config);
        intent.putExtra(EXTRA_TITLE_SOURCE, titleSource);
        return intent;
    }
}
