package aero.panasonic.companion.view;

import aero.panasonic.NavigationHelper;
import aero.panasonic.companion.analytics.AnalyticsManager;
import aero.panasonic.companion.analytics.AnalyticsVisitable;
import aero.panasonic.companion.analytics.AnalyticsVisitor;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.configuration.OnExitModulesHandler;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.util.NullObject;
import aero.panasonic.companion.util.WidevineProvisionUtil;
import aero.panasonic.companion.view.delegate.ActivityDelegate;
import aero.panasonic.companion.view.delegate.CompositeDelegate;
import aero.panasonic.companion.view.music.ServiceBindingDelegateFactory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Arrays;

import javax.inject.Inject;

/**
 * Base activity class with some other general functionality.
 *
 * Notably, this forces the configured Analytics name to be set in accordance to the calling
 * activity. If it needs to be overridden this behavior can be overridden and other analytics
 * can be set by calling the Analytics Manager.
 */
public class BaseActivity extends LifeCycleHookActivity implements AnalyticsVisitable {
    /**
     * Initial delegate until setDelegates runs, so the lifecycle forwarding below always has a
     * non-null target.
     */
    private static final ActivityDelegate NULL_OBJECT = NullObject.create(ActivityDelegate.class);

    public static final String EXTRA_ANALYTICS_NAME = "extra:analytics_name";
    public static final String EXTRA_TITLE = "extra:title";

    @Inject AppConfiguration appConfiguration;
    @Inject AnalyticsManager analyticsManager;
    @Inject
    WidevineProvisionUtil widevineProvisionUtil;

    /**
     * Replaces any earlier delegates. A service-binding delegate is always placed last. The new
     * composite gets onCreate immediately; later lifecycle steps reach it through the overrides
     * below.
     */
    public void setDelegates(ActivityDelegate... delegates) {
        // Grows the array by one slot. An empty argument gives a composite holding only the
        // service-binding delegate.
        delegates = Arrays.copyOf(delegates, delegates.length + 1);
        delegates[delegates.length - 1] = ServiceBindingDelegateFactory.create(this);
        delegate = new CompositeDelegate(delegates);
        delegate.onCreate();
    }

    private ActivityDelegate delegate = NULL_OBJECT;

    @Override
    protected void onCreateInternal(@Nullable final Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        // Must run before any injected field is used; onResumeInternal relies on analyticsManager,
        // appConfiguration and widevineProvisionUtil.
        ContainerManager.getInstance().getComponent().inject(this);

        // Set the title if it was sent in
        final String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
    }

    @Override
    protected void onPostCreateInternal(Bundle savedInstanceState) {
        super.onPostCreateInternal(savedInstanceState);
        delegate.onPostCreate();
    }

    @Override
    protected void onDestroyInternal() {
        super.onDestroyInternal();
        delegate.onDestroy();
    }

    @Override
    protected void onPauseInternal() {
        super.onPauseInternal();

        delegate.onPause();
    }

    @Override
    public void onResumeInternal() {
        super.onResumeInternal();

        delegate.onResume();

        // Set the screen based on config or intent. Can be overridden for additional tracking.
        final String analyticsName = getIntent().getStringExtra(EXTRA_ANALYTICS_NAME);
        if (analyticsName != null) {
            // Allow intent to override
            analyticsManager.screenChange(analyticsName);
        } else if (!overrideBaseAnalytics()) {
            analyticsManager.screenChange(this);
        }


        // Checked on every resume while the configuration requires it. Each check opens and closes
        // a DRM session, and provisioning starts again whenever the device is still unprovisioned.
        if (appConfiguration.requireDrmProvisioning()) {
            if (!widevineProvisionUtil.isProvisioned()) {
                widevineProvisionUtil.provision(new WidevineProvisionUtil.ProvisionCallback() {
                    @Override
                    public void onProvisionComplete() {

                    }

                    @Override
                    public void onProvisionError(Error error) {

                    }
                });
            }
        }
    }

    @Override
    protected void onStartInternal() {
        super.onStartInternal();

        delegate.onStart();

        // Registered only between start and stop, so exit-modules broadcasts are not received
        // while the activity is stopped.
        IntentFilter intentFilter = new IntentFilter(NavigationHelper.ACTION_EXIT_MODULES);
        LocalBroadcastManager.getInstance(this).registerReceiver(exitModulesReceiver, intentFilter);
    }

    @Override
    protected void onStopInternal() {
        super.onStopInternal();
        delegate.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(exitModulesReceiver);
    }


    // LifeCycle callback to exit modules
    private BroadcastReceiver exitModulesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null handler means the configuration takes no action on exit.
            final OnExitModulesHandler onExitModulesHandler = appConfiguration.getOnExitModulesHandler();
            if (onExitModulesHandler != null) onExitModulesHandler.onExitModules(BaseActivity.this);
        }
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delegate gets the first chance; the base implementation runs only when it returns
        // false. The menu, back and key overrides below follow the same rule.
        return delegate.onCreateOptionsMenu(menu) || super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return delegate.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs unless a delegate consumed the event.
        if (!delegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return delegate.onKeyDown(keyCode, event)
                || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return delegate.onKeyUp(keyCode, event)
                || super.onKeyUp(keyCode, event);
    }
    
    @Override
    public String accept(final AnalyticsVisitor visitor) {
        return visitor.visit(this);
    }

    /**
     * Default behavior is "false", but this allows a subclass to override the base behavior of
     * using the title to set the analytics string.
     *
     * This method should generally be used when there is a parent activity and inner Fragment which
     * handle the analytics manually.
     *
     * @return true if the analytics are set manually in subclasses and should not be handled in
     * this base activity class.
     */
    protected boolean overrideBaseAnalytics() {
        return false;
    }
}
