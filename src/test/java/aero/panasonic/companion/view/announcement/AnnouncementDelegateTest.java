package aero.panasonic.companion.view.announcement;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.companion.view.LoginActivity;
import aero.panasonic.companion.view.SplashActivity;
import aero.panasonic.companion.view.pairing.SeatbackPairActivity;
import aero.panasonic.inflight.services.AirServerStandIn;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltatix.companionapp.Device;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The account screen, one of the screens with the announcement delegate, as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnouncementDelegateTest {
    /**
     * The simulated device driving the app, and the account screen it settled on during setup.
     */
    private Device device;
    private Activity screen;

    @Before
    public void openTheAccountScreen() throws Exception {
        AirServerStandIn.start();
        device = new Device();
        Activity home = device.launch();
        home.startActivity(LoginActivity.createIntent(home));
        screen = device.settle();
        // Setup waits until the server's feed reports a positive waiting count before any test
        // posts events.
        waitFor(() -> call("GET", "/admin/feed").optInt("waiting") > 0, 20000);
    }

    @Test
    public void aPaFromTheFeedShowsTheBlockingDialogAndItsEndRemovesIt() throws Exception {
        // State 1 starts an announcement; the dialog that follows must ignore the back button and
        // stay shown.
        call("POST", "/admin/pa?state=1");
        waitFor(() -> device.texts().contains("Announcement in progress"), 20000);
        device.shot("target/pa.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        assertEquals(true, dialog.isShowing());

        // State 0 ends the announcement, which must dismiss the dialog and remove its text.
        call("POST", "/admin/pa?state=0");
        waitFor(() -> !dialog.isShowing(), 20000);
        assertFalse(device.texts().contains("Announcement in progress"));
    }

    @Test
    public void aConnectionResetBringsTheAppBackToTheSplash() {
        // After the reset the account screen must finish, and the next screen started is
        // SplashActivity.
        call("POST", "/admin/reset");
        waitFor(screen::isFinishing, 20000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void whenTheSeatEndsThePairingTheUnpairNoticeShowsThenOffersToPairAgain() throws Exception {
        screen.startActivity(new Intent(screen, SeatbackPairActivity.class));
        Activity pairing = device.settle();
        // Enters the pairing code 4711 on the keypad and confirms; the pairing screen finishes
        // once pairing succeeds.
        for (String key : new String[]{"4", "7", "1", "1", "Pair"}) {
            device.tap(key);
        }
        waitFor(pairing::isFinishing, 20000);
        // A second account screen, taken through its full setup, is the one later destroyed while
        // the unpair notice shows.
        ActivityController<LoginActivity> left = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(screen)).setup();

        call("POST", "/admin/unpair");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The notice text sits in the first child of the dialog's content view.
        assertEquals("Your device is no longer paired with your seat.", ((TextView) content.getChildAt(0)).getText().toString());
        // a screen destroyed while its notice shows takes the notice along
        Dialog notice = ShadowDialog.getLatestDialog();
        left.pause().stop().destroy();
        assertFalse(notice.isShowing());

        // Advances three seconds of fake time for the offer to pair again, which greets flight TK1
        // and opens the pairing screen when Pair is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> device.texts().contains("Welcome to flight TK1"), 20000);
        device.shot("target/pair-again.png");
        device.tap("Pair");
        assertEquals(SeatbackPairActivity.class, device.current().getClass());
    }
}
