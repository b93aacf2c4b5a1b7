/*
 * Checks the chrome shared by app screens under Robolectric. It covers a web screen built from a
 * WebScreenIntentDefinition, the section spinner that NavToolbarDelegate puts in the action bar,
 * and the not-connected notice on a featured screen. The tests read the views each activity
 * creates and the service bindings Robolectric records for the application. AirServerStandIn is
 * started or stopped per test to decide whether the screens reach their server, and tearDown stops
 * it after every test so none leaves it running for the next.
 */
package aero.panasonic.companion.view.chrome;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition;
import aero.panasonic.companion.configuration.WebScreenIntentDefinition;
import aero.panasonic.companion.view.FeaturedActivity;
import aero.panasonic.companion.view.WebActivity;
import aero.panasonic.companion.view.music.ServiceBindingDelegateFactory;
import aero.panasonic.companion.view.stringresolver.ResourceStringSource;
import aero.panasonic.companion.view.stringresolver.SimpleStringSource;
import aero.panasonic.companion.view.widget.toolbar.NavToolbarDelegate;
import aero.panasonic.companion.view.widget.toolbar.NavToolbarDelegateFactory;
import aero.panasonic.companion.view.widget.toolbar.ToolBarSpinnerAdapter;
import aero.panasonic.inflight.services.AirServerStandIn;

import android.app.Application;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.weltatix.companionapp.Device;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ScreenChromeTest {
    /**
     * The Robolectric application, used both to build intents and to read the service connections
     * recorded against it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** The app's analytics of these screens go nowhere after the test. */
    @After
    public void tearDown() throws Exception {
        AirServerStandIn.stop();
    }

    @Test
    public void aWebScreenShowsItsPageUnderItsTitleWithTheBackArrowUnlessTopLevel() {
        // The title comes from a string resource and the URL from a plain string, so the screen
        // has to resolve both sources before showing them.
        WebScreenIntentDefinition definition = new WebScreenIntentDefinition.Builder()
                .titleSource(new ResourceStringSource(R.string.pacm_terms_of_service))
                .urlSource(new SimpleStringSource("https://api.air.example/portal/terms"))
                .enableJavascript(true)
                .build();
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, WebActivity.createIntent(app, definition)).setup();
        WebActivity screen = controller.get();

        assertEquals("Terms of Service", screen.getSupportActionBar().getTitle().toString());
        // The page lives in the view with id content, and its shadow records the last URL the
        // activity loaded.
        WebView webView = (WebView) screen.findViewById(R.id.content);
        assertEquals("https://api.air.example/portal/terms", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // The definition does not set top level, so the screen shows the up arrow and has no
        // drawer, and tapping home finishes it.
        assertTrue((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertNull(screen.findViewById(R.id.drawer_layout));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        // a screen with delegates keeps the app's notification service bound while it is started
        ShadowApplication device = shadowOf((Application) app);
        // Keeps only connections whose class name starts with ServiceBindingDelegateFactory's
        // name, that is classes nested in it, and ignores any other binding the app makes.
        List<ServiceConnection> bound = new ArrayList<>();
        for (ServiceConnection connection : device.getBoundServiceConnections()) {
            if (connection.getClass().getName().startsWith(ServiceBindingDelegateFactory.class.getName())) {
                bound.add(connection);
            }
        }
        // Exactly one such binding exists while the screen is started, and stopping the screen
        // must unbind it.
        assertEquals(1, bound.size());
        controller.pause().stop();
        assertTrue(device.getUnboundServiceConnections().containsAll(bound));
    }

    @Test
    public void theSectionSpinnerShowsInPlaceOfTheTitleAndStartsAtTheSelectedSection() {
        FeaturedActivity screen = Robolectric.buildActivity(FeaturedActivity.class, FeaturedActivity.createIntent(app,
                new FeaturedScreenIntentDefinition.Builder().title("Movies").build())).setup().get();
        // The toolbar delegate is created over a ChromeDelegate for the featured screen, so the
        // spinner lands in that screen's action bar.
        NavToolbarDelegate toolbar = new NavToolbarDelegateFactory().create(new ChromeDelegate(screen, null));
        ToolBarSpinnerAdapter adapter = new ToolBarSpinnerAdapter(screen, asList("Action", "Drama", "Comedy"));
        toolbar.setSectionSpinnerAdapter(adapter);
        // The adapter's selected position is set before the listener is attached; the spinner is
        // expected to start there and report it.
        adapter.setSelectedPosition(2);
        final List<Integer> selected = new ArrayList<>();
        toolbar.setSectionSpinnerOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selected.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Advancing the main looper by 100 ms runs queued main-thread work, such as the spinner's
        // selection callback, before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Spinner spinner = (Spinner) screen.getSupportActionBar().getCustomView();
        // The listener saw one selection, position 2, so the spinner reports the preset section
        // and not a default of 0 first.
        assertEquals(asList(2), selected);
        assertEquals("Comedy", ((TextView) spinner.getSelectedView()).getText().toString());
        // The spinner takes the title's place, so the show-title option is cleared, and in the
        // drop-down only the selected row is checked.
        assertFalse((screen.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
        assertTrue(((CheckedTextView) adapter.getDropDownView(2, null, spinner)).isChecked());
        assertFalse(((CheckedTextView) adapter.getDropDownView(0, null, spinner)).isChecked());
    }

    @Test
    public void withoutTheAircraftAScreenShowsTheNoticeUntilItAnswers() throws Exception {
        // Stopping the server first makes the screen open without the aircraft; once it is started
        // again, tapping Connect must clear the notice.
        AirServerStandIn.stop();
        Device device = new Device();
        device.open(FeaturedActivity.createIntent(app, new FeaturedScreenIntentDefinition.Builder().title("Home").build()));
        // Passing the texts as the message shows what the screen displayed if the notice is
        // missing.
        assertTrue(device.texts().toString(), device.texts().contains("Not connected to the aircraft"));

        AirServerStandIn.start();
        device.tap("Connect");
        assertFalse(device.texts().toString(), device.texts().contains("Not connected to the aircraft"));
    }
}
