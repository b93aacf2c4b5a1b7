/*
 * Is configured through its setters before onCreate, which reads contentLayoutId and
 * enableBackNavigationArrow once to choose the layout, so changing them later has no effect on the
 * shown screen. In the drawer layout, onCreate creates the drawer toggle and the pair helper. The
 * later lifecycle calls check those two for null to tell which layout was chosen. onPostCreate
 * syncs the toggle, onResume and each drawer opening refresh the pairing text, and the menu and
 * back handlers send the home button and the back key to the drawer when there is one.
 */
package aero.panasonic.companion.view.chrome;

import aero.panasonic.PairUiHelper;
import aero.panasonic.companion.R;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.view.pairing.SeatbackPairActivity;
import aero.panasonic.companion.view.widget.navdrawer.NavDrawerModuleInflator;
import aero.panasonic.companion.view.widget.toolbar.NavToolbarDelegate;
import aero.panasonic.companion.view.delegate.SimpleActivityDelegate;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

/**
 * A screen's frame: its content layout under the action bar with the title and either the back
 * arrow, when asked, or the nav drawer with the menu and the seat's pairing state, which opens
 * the pairing while not paired.
 */
public class ChromeDelegate extends SimpleActivityDelegate {
    private final AppCompatActivity activity;
    private final NavDrawerModuleInflator navDrawerModuleInflator;
    /**
     * Read only in onCreate, so it has to be set before that call.
     */
    private int contentLayoutId;
    private boolean enableBackNavigationArrow;
    private NavToolbarDelegate toolbarDelegate;
    private String advertisingZoneName;
    private DrawerLayout drawerLayout;
    /**
     * Stays null when the back arrow is enabled; onPostCreate and onOptionsItemSelected rely on
     * that to tell the two layouts apart.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Created only in the drawer layout; it is refreshed on resume and whenever the drawer opens.
     */
    private PairUiHelper pairUiHelper;

    public ChromeDelegate(AppCompatActivity activity, NavDrawerModuleInflator navDrawerModuleInflator) {
        this.activity = activity;
        this.navDrawerModuleInflator = navDrawerModuleInflator;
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

    /**
     * Sets the content view; a screen without the back arrow gets it inside the nav drawer, whose
     * menu the configured style fills.
     */
    @Override
    public void onCreate() {
        if (enableBackNavigationArrow) {
            activity.setContentView(contentLayoutId);
        } else {
            activity.setContentView(R.layout.pacm_chrome);
            // The screen's own layout goes into the chrome_content container inside pacm_chrome,
            // so the drawer frames it.
            activity.getLayoutInflater().inflate(contentLayoutId, activity.findViewById(R.id.chrome_content));
            drawerLayout = activity.findViewById(R.id.drawer_layout);
            drawerToggle = new ActionBarDrawerToggle(activity, drawerLayout, R.string.pacm_open_menu, R.string.pacm_close_menu);
            // As a drawer listener the toggle animates the home icon while the drawer slides.
            drawerLayout.addDrawerListener(drawerToggle);
            navDrawerModuleInflator.inflate(activity, drawerLayout, activity.findViewById(R.id.nav_drawer));
            final TextView pairState = activity.findViewById(R.id.nav_drawer_pair_state);
            // The callback gets the pairing state. When paired, the text says so and a tap does
            // nothing. When not paired, a tap closes the drawer and opens the seatback pairing
            // screen.
            pairUiHelper = ContainerManager.getInstance().createPedPairUiHelper(activity, paired -> {
                pairState.setText(paired ? R.string.pacm_paired : R.string.pacm_pair_with_seat);
                pairState.setOnClickListener(paired ? null : view -> {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    activity.startActivity(new Intent(activity, SeatbackPairActivity.class));
                });
            });
            drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
                @Override
                public void onDrawerOpened(View drawerView) {
                    // Refreshes the pairing text each time the drawer opens, so it is current
                    // without waiting for a resume.
                    pairUiHelper.update();
                }
            });
        }
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // Both layouts show the home button: as the back arrow, or as the drawer icon once the
            // toggle is synced.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onPostCreate() {
        if (drawerToggle != null) {
            // Runs after the activity's state is restored, so the icon matches whether the drawer
            // was left open.
            drawerToggle.syncState();
        }
    }

    @Override
    public void onResume() {
        if (pairUiHelper != null) {
            pairUiHelper.update();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (drawerToggle != null) {
            // With a drawer, every item goes to the toggle, which consumes only the home button,
            // so the back-arrow branch below is never reached.
            return drawerToggle.onOptionsItemSelected(item);
        }
        if (item.getItemId() == android.R.id.home) {
            // Without a drawer, the home arrow acts as the back key.
            activity.onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open drawer and consumes the press; a second press goes on to the
        // activity.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return true;
        }
        return false;
    }
}
