/*
 * Opens LoginActivity through Robolectric and fills its email and loyalty number fields. The first
 * test checks that Continue stores the values, starts FeaturedActivity and finishes, and that a
 * freshly opened screen shows them again. The second swaps the configuration held by the account
 * fragment, so empty required fields block both saving and navation while optional ones let the
 * same input through.
 */
package aero.panasonic.companion.view.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.view.FeaturedActivity;
import aero.panasonic.companion.view.LoginActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static LoginActivity open() {
        // setup() runs the activity through create, start and resume, so the account fragment and
        // its views exist before any field is read.
        return Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    private static EditText field(Activity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void continueKeepsTheAccountGoesOnAndTheScreenShowsItAgain() {
        LoginActivity screen = open();
        // Under the default configuration the loyalty number group is shown.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pacm_loyalty_number_group).getVisibility());
        field(screen, R.id.pacm_email).setText("ayse@example.com");
        field(screen, R.id.pacm_loyalty_number).setText("TK123456");
        screen.findViewById(R.id.pacm_login_continue).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeaturedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // A new activity shows the values, so they were stored, not just kept in the old screen's
        // views.
        LoginActivity again = open();
        assertEquals("ayse@example.com", field(again, R.id.pacm_email).getText().toString());
        assertEquals("TK123456", field(again, R.id.pacm_loyalty_number).getText().toString());
    }

    @Test
    public void emptyFieldsPassOnlyWhileTheConfigurationDoesNotRequireThem() {
        LoginActivity screen = open();
        EditMyAccountFragment account = (EditMyAccountFragment) screen.getSupportFragmentManager().findFragmentById(R.id.pacm_edit_my_account);
        field(screen, R.id.pacm_email).setText("ayse@example.com");
        // Set on the fragment after it was created, so only the calls that follow see this
        // configuration.
        account.appConfiguration = new AppConfiguration.Builder().requireLoginFields(true).build();

        // The loyalty number is empty while required, so the save fails, the error shows, and not
        // even the filled email is stored.
        assertFalse(account.save());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pacm_account_error).getVisibility());
        assertEquals("", account.userDataStore.getEmail());

        screen.findViewById(R.id.pacm_login_continue).performClick();
        // With the same fields Continue starts no screen.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // Once the fields are optional, Continue stores the email with an empty loyalty number and
        // finishes the screen.
        account.appConfiguration = new AppConfiguration.Builder().requireLoginFields(false).build();
        screen.findViewById(R.id.pacm_login_continue).performClick();
        assertEquals("ayse@example.com", account.userDataStore.getEmail());
        assertEquals("", account.userDataStore.getLoyaltyNumber());
        assertTrue(screen.isFinishing());
    }
}
