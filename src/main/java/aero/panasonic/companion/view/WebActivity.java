/*
 * Displays a web page in a WebView, with its title and URL taken from an intent built by
 * createIntent from a WebScreenIntentDefinition. Title and URL travel as serialized StringSource
 * objects, and stringResolver turns them into strings at display time. onCreateInternal injects
 * fields, sets up the chrome, announcement and connectivity delegates, then configures the WebView
 * and loads the page. Other intent extras control the back arrow, the advertising zone, JavaScript
 * and rotation. The same URL extra is resolved again by getUrl.
 */
package aero.panasonic.companion.view;

import aero.panasonic.companion.R;
import aero.panasonic.companion.analytics.AnalyticsVisitor;
import aero.panasonic.companion.configuration.WebScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.advertising.ZoneNameProvider;
import aero.panasonic.companion.view.announcement.AnnouncementDelegate;
import aero.panasonic.companion.view.announcement.AnnouncementDelegateFactory;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegateFactory;
import aero.panasonic.companion.view.player.miniplayer.MiniPlayerDelegateFactory;
import aero.panasonic.companion.view.stringresolver.StringResolver;
import aero.panasonic.companion.view.stringresolver.StringSource;
import aero.panasonic.companion.view.widget.toolbar.NavToolbarDelegateFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import javax.inject.Inject;

public class WebActivity extends BaseActivity {
    /**
     * Public, unlike the other keys, so code outside this class can read or supply the title
     * extra.
     */
    public static final String EXTRA_TITLE_SOURCE = "extra:title";
    private static final String EXTRA_URL_SOURCE = "extra:url";
    private static final String EXTRA_ENABLE_JAVASCRIPT = "extra:enable_javascript";
    private static final String EXTRA_ENABLE_SCREEN_ROTATION = "extra:enable_screen_rotation";
    private static final String EXTRA_TOP_LEVEL = "extra:top_level";
    private static final String EXTRA_ZONE_PATH = "extra:zone_path";

    @Inject
    ChromeDelegateFactory chromeDelegateFactory;
    @Inject
    AnnouncementDelegateFactory announcementDelegateFactory;
    @Inject
    NavToolbarDelegateFactory navToolbarDelegateFactory;
    @Inject
    MiniPlayerDelegateFactory miniPlayerDelegateFactory;
    @Inject
    ConnectivityDelegateFactory connectivityDelegateFactory;
    @Inject
    ZoneNameProvider zoneNameProvider;
    @Inject
    StringResolver stringResolver;

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);

        // Must run after super and before any factory use below, because every @Inject field stays
        // null until this call.
        ContainerManager.getInstance().getComponent().inject(this);
        AnnouncementDelegate announcementDelegate = announcementDelegateFactory.create(this);

        // When the extra is missing, this defaults to false, which means the back arrow is shown.
        boolean isTopLevel = getIntent().getBooleanExtra(EXTRA_TOP_LEVEL, false);
        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        // This layout must contain a WebView with id content, or the lookup below fails.
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_notice);
        chromeDelegate.setEnableBackNavigationArrow(!isTopLevel);
        chromeDelegate.setToolbarDelegate(navToolbarDelegateFactory.create(chromeDelegate));
        String zonePath = getIntent().getStringExtra(EXTRA_ZONE_PATH);
        // The zone extra is optional: createIntent may store a null zonePath, and in that case no
        // advertising zone name is set.
        if (zonePath != null) {
            chromeDelegate.setAdvertisingZoneName(zonePath);
        }

        // The delegates are registered before the WebView lookup below, so the chrome's content
        // layout is already set up when findViewById runs.
        setDelegates(
                chromeDelegate,
                announcementDelegate,
                connectivityDelegateFactory.create(this)
        );

        WebView webView = findViewById(R.id.content);

        // Load title
        setTitle(stringResolver.resolve((StringSource)getIntent().getSerializableExtra(EXTRA_TITLE_SOURCE)));

        // Load URL
        webView.setWebViewClient(new WebViewClient());
        // With the plain WebViewClient set above, followed links load inside this WebView.
        // JavaScript stays off unless the intent explicitly turns it on.
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra(EXTRA_ENABLE_JAVASCRIPT, false));
        StringSource urlSource = (StringSource) getIntent().getSerializableExtra(EXTRA_URL_SOURCE);
        // The URL is resolved from its StringSource only at load time, so what the resolver
        // returns right now is the address that gets loaded.
        webView.loadUrl(stringResolver.resolve(urlSource));
    }

    @Override
    protected boolean overrideOrientationLock() {
        // Bundle.getBoolean returns false for a missing key, so rotation is only allowed when the
        // definition set enableScreenRotation.
        return getIntent().getExtras().getBoolean(EXTRA_ENABLE_SCREEN_ROTATION);
    }

    /**
     * @return the URL this screen was opened with
     */
    public String getUrl() {
        // Resolves the extra again on each call instead of keeping the value loaded in
        // onCreateInternal.
        return stringResolver.resolve((StringSource) getIntent().getSerializableExtra(EXTRA_URL_SOURCE));
    }

    /**
     * Writes every field that onCreateInternal and overrideOrientationLock read back, plus the
     * analytics name under the EXTRA_ANALYTICS_NAME key used by the parent class.
     */
    public static Intent createIntent(Context context, WebScreenIntentDefinition definition) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE_SOURCE, definition.titleSource);
        intent.putExtra(EXTRA_URL_SOURCE, definition.urlSource);
        intent.putExtra(EXTRA_ENABLE_JAVASCRIPT, definition.enableJavaScript);
        intent.putExtra(EXTRA_ENABLE_SCREEN_ROTATION, definition.enableScreenRotation);
        intent.putExtra(EXTRA_TOP_LEVEL, definition.topLevel);
        intent.putExtra(EXTRA_ZONE_PATH, definition.zonePath);
        intent.putExtra(EXTRA_ANALYTICS_NAME, definition.analyticsName);
        return intent;
    }

    /**
     * The visitor overload picked for WebActivity decides which analytics name string is returned.
     */
    @Override
    public String accept(AnalyticsVisitor visitor) {
        return visitor.visit(this);
    }
}
