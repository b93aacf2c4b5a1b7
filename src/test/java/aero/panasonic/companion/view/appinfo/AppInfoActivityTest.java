/*
 * Builds the settings screen as navigation does: the settings configuration and the settings title
 * form an intent definition, which is inflated to the intent that starts AppInfoActivity. The test
 * checks the title, each row's label and value in order, and what a click on each row starts.
 */
package aero.panasonic.companion.view.appinfo;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.AppInfoScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.view.LoginActivity;
import aero.panasonic.companion.view.stringresolver.ResourceStringSource;
import aero.panasonic.companion.view.widget.navdrawer.TargetScreenIntentInflator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {

    @Test
    public void settingsShowTheConfiguredRowsInOrderAndEachOpensItsScreen() {
        Context app = RuntimeEnvironment.getApplication();
        AppInfoConfiguration config = ContainerManager.getInstance().getComponent().getAppConfiguration().getSettingsConfig();
        Intent intent = new TargetScreenIntentInflator().inflate(
                new AppInfoScreenIntentDefinition(config, new ResourceStringSource(R.string.pacm_settings)), app);
        AppInfoActivity screen = Robolectric.buildActivity(AppInfoActivity.class, intent).setup().get();

        assertEquals("Settings", screen.getSupportActionBar().getTitle().toString());
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.info_items);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Each row is read as label|value; in the expected list only Version has a value, 1.0.
            texts.add(((TextView) row.findViewById(R.id.info_label)).getText() + "|" + ((TextView) row.findViewById(R.id.info_value)).getText());
        }
        assertEquals(asList("My Account|", "Parental Controls|", "Terms of Service|", "Privacy Policy|", "Version|1.0"), texts);

        // Rows 0 and 1 open app screens, rows 2 and 3 open ACTION_VIEW intents for the configured
        // URLs, and the version row starts nothing.
        assertEquals(LoginActivity.class.getName(), tap(screen, rows, 0).getComponent().getClassName());
        assertEquals(ParentalControlsActivity.class.getName(), tap(screen, rows, 1).getComponent().getClassName());
        Intent terms = tap(screen, rows, 2);
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(Uri.parse("https://www.example.com/terms"), terms.getData());
        assertEquals(Uri.parse("https://www.example.com/privacy"), tap(screen, rows, 3).getData());
        assertEquals(null, tap(screen, rows, 4));
    }

    /**
     * Clicks a row and returns the next started intent. Robolectric removes that intent from its
     * queue, so each tap sees only the intent it caused, or null.
     */
    private static Intent tap(AppInfoActivity screen, ViewGroup rows, int index) {
        rows.getChildAt(index).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }
}
