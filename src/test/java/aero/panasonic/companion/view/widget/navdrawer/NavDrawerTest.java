/*
 * Checks the navigation drawer against AirServerStandIn. Its rows come from the server's menu in a
 * fixed order, and the current screen's row is activated. An item opened from the home screen
 * stacks above it, while an item opened from another item's screen finishes that screen. An
 * external link starts an ACTION_VIEW intent and keeps the current screen. Home from Settings
 * restarts the home intent with FLAG_ACTIVITY_CLEAR_TOP. Other tests cover the single unavailable
 * row when the server is stopped, and IntentUtils.isTheSame comparing intents by their extras,
 * even after a parcel round trip.
 */
package aero.panasonic.companion.view.widget.navdrawer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition;
import aero.panasonic.companion.configuration.WebScreenIntentDefinition;
import aero.panasonic.companion.util.IntentUtils;
import aero.panasonic.companion.view.FeaturedActivity;
import aero.panasonic.companion.view.WebActivity;
import aero.panasonic.companion.view.appinfo.AppInfoActivity;
import aero.panasonic.companion.view.stringresolver.SimpleStringSource;
import aero.panasonic.inflight.services.AirServerStandIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.weltatix.companionapp.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavDrawerTest {
    /**
     * The application context, used to build intents and read string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The app's analytics of these screens go nowhere after the test. */
    @After
    public void tearDown() throws Exception {
        AirServerStandIn.stop();
    }

    @Test
    public void theDrawerListsTheAircraftsMenuAndOpensEachItemAboveTheEntryPoint() throws Exception {
        AirServerStandIn.start();
        Device device = new Device();
        Activity home = device.launch();
        assertEquals(FeaturedActivity.class, home.getClass());
        device.tap("Open menu");
        // The menu rows arrive from the server after the drawer opens, so the test waits for the
        // first child.
        AirServerStandIn.waitFor(() -> ((ViewGroup) home.findViewById(R.id.nav_drawer_menu)).getChildCount() > 0, 20000);
        assertEquals(asList("Home", "Entertainment", "Cinema", "Live TV", "Weather", "Favorites", "Duty Free", "Our Website", "Settings"), titles(home));
        assertTrue(row(home, "Home").isActivated());

        // tap returns the activity in front afterwards, here the web screen for the item.
        Activity web = device.tap("Duty Free");
        assertEquals(WebActivity.class, web.getClass());
        assertEquals("Duty Free", web.getTitle().toString());
        assertEquals("https://api.air.example/portal/duty-free", shadowOf((WebView) web.findViewById(R.id.content)).getLastLoadedUrl());
        // Opened from home, the item stacks above it and home stays alive.
        assertFalse(home.isFinishing());

        device.tap("Open menu");
        assertTrue(row(web, "Duty Free").isActivated());
        assertFalse(row(web, "Home").isActivated());
        // The click goes to the row itself, and the browser intent it records is read back without
        // being launched.
        row(web, "Our Website").performClick();
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://www.example.com/"), browser.getData());
        assertFalse(web.isFinishing());

        // settle brings the web screen back in front after the recorded browser launch.
        device.settle();
        device.tap("Open menu");
        Activity settings = device.tap("Settings");
        assertEquals(AppInfoActivity.class, settings.getClass());
        // Opened from a screen other than home, the new item replaces that screen.
        assertTrue(web.isFinishing());

        device.tap("Open menu");
        row(settings, "Home").performClick();
        Intent back = shadowOf(settings).getNextStartedActivity();
        // CLEAR_TOP with home's own intent returns to the existing home screen rather than
        // stacking a copy above Settings.
        assertTrue(IntentUtils.isTheSame(home.getIntent(), back));
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void withoutTheAircraftTheDrawerSaysItsMenuCouldNotBeLoaded() throws Exception {
        AirServerStandIn.stop();
        Device device = new Device();
        Activity home = device.open(FeaturedActivity.createIntent(app,
                new FeaturedScreenIntentDefinition.Builder().title("Home").showMenu(true).build()));
        device.tap("Open menu");
        // Without the server the menu holds one row, the unavailable string resource.
        assertEquals(asList(app.getString(R.string.pacm_menu_unavailable)), titles(home));
    }

    @Test
    public void intentsAreTheSameOnlyWithTheSameExtrasAlsoAfterAParcel() {
        Intent intent = web("https://api.air.example/portal/duty-free");
        // The intent is written to a parcel and read back, so extras that only compare equal
        // before parcelling would fail the check.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read position must go back to 0, or createFromParcel would start reading at the end
        // of the written data.
        parcel.setDataPosition(0);
        assertTrue(IntentUtils.isTheSame(intent, Intent.CREATOR.createFromParcel(parcel)));
        assertFalse(IntentUtils.isTheSame(intent, web("https://api.air.example/portal/check-in")));
        // A null second intent yields false rather than an exception.
        assertFalse(IntentUtils.isTheSame(intent, null));
    }

    /**
     * Builds a WebActivity intent whose only difference between calls is the URL in its
     * definition.
     */
    private Intent web(String url) {
        return WebActivity.createIntent(app, new WebScreenIntentDefinition.Builder().urlSource(new SimpleStringSource(url)).build());
    }

    /**
     * Casts every menu child to TextView, so a row of another type fails with ClassCastException.
     */
    private static List<String> titles(Activity screen) {
        ViewGroup menu = (ViewGroup) screen.findViewById(R.id.nav_drawer_menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /**
     * contentEquals compares the row's CharSequence by its characters, so styled text still
     * matches a plain title.
     */
    private static View row(Activity screen, String title) {
        ViewGroup menu = (ViewGroup) screen.findViewById(R.id.nav_drawer_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (title.contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                return menu.getChildAt(i);
            }
        }
        // A missing row fails with the list of titles that were present.
        throw new AssertionError("no row " + title + " in " + titles(screen));
    }
}
