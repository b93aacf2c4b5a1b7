package aero.panasonic.companion.view.chrome;

import aero.panasonic.companion.view.widget.toolbar.NavToolbarDelegate;
import aero.panasonic.companion.view.delegate.ActivityDelegate;

import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * A screen's frame: its content layout under the action bar with the title and, when asked, the
 * back arrow.
 */
public class ChromeDelegate implements ActivityDelegate {
    private final AppCompatActivity activity;
    private int contentLayoutId;
    private boolean enableBackNavigationArrow;
    private NavToolbarDelegate toolbarDelegate;
    private String advertisingZoneName;

    public ChromeDelegate(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void setContentLayoutId(@LayoutRes int contentLayoutId) {
        this.contentLayoutId = contentLayoutId;
    }

    public void setEnableBackNavigationArrow(boolean enableBackNavigationArrow) {
        this.enableBackNavigationArrow = enableBackNavigationArrow;
    }

    public void setToolbarDelegate(NavToolbarDelegate toolbarDelegate) {
        this.toolbarDelegate = toolbarDelegate;
    }

    public void setAdvertisingZoneName(String advertisingZoneName) {
        this.advertisingZoneName = advertisingZoneName;
    }

    public String getAdvertisingZoneName() {
        return advertisingZoneName;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    @Override
    public void onCreate() {
        activity.setContentView(contentLayoutId);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enableBackNavigationArrow);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (enableBackNavigationArrow && item.getItemId() == android.R.id.home) {
            activity.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public void onPostCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
