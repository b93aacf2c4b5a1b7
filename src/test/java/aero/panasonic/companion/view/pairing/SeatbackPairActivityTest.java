/*
 * Pairs the device with the seat through SeatbackPairActivity's keypad. A one-digit code is
 * refused with an error and leaves the PairingManager unpaired, while the digits 4, 7, 1, 1 pair
 * it and close the screen. A listener on the screen's PairingManager records every status change
 * in order, so entry 0 must be PAIRED and entry 1 NOT_PAIRED after unpair. Seat info requested
 * through the manager is compared field by field with the server's /admin/seat JSON. After unpair,
 * the server itself must report the seat unpaired.
 */
package aero.panasonic.companion.view.pairing;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.connectivity.PairingManager;
import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.seatpairing.SeatMediaRemoteController;
import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;

import android.app.Activity;
import android.content.Intent;

import com.weltatix.companionapp.Device;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeatbackPairActivityTest {

    @Test
    public void aWrongCodeIsRefusedAndTheSeatsCodePairsWithTheSeat() throws Exception {
        AirServerStandIn.start();
        Device device = new Device();
        Activity home = device.launch();
        home.startActivity(new Intent(home, SeatbackPairActivity.class));
        // settle returns the activity now in front; the cast is needed to reach its pairingManager
        // field.
        SeatbackPairActivity screen = (SeatbackPairActivity) device.settle();
        PairingManager pairingManager = screen.pairingManager;
        List<SeatPairingV1.PairStatus> heard = new ArrayList<>();
        // Registered before any tap, so the first recorded status is the one produced by the
        // successful pairing.
        pairingManager.registerStatusChangeListener(heard::add);

        device.tap("1");
        device.tap("Pair");
        waitFor(() -> device.texts().contains("That is not the code your seat shows. Please try again."), 20000);
        device.shot("target/pairing.png");
        assertFalse(pairingManager.isPaired());

        for (String digit : new String[]{"4", "7", "1", "1"}) {
            device.tap(digit);
        }
        device.tap("Pair");
        // The screen finishing is the only sign awaited that the right code was accepted.
        waitFor(screen::isFinishing, 20000);
        assertTrue(pairingManager.isPaired());
        assertEquals(SeatPairingV1.PairStatus.PAIRED, heard.get(0));

        JSONObject seat = call("GET", "/admin/seat");
        // The callback may run on another thread, so the response is held in an AtomicReference
        // that the waitFor lambda polls.
        AtomicReference<PairingManager.SeatInfoResponse> info = new AtomicReference<>();
        pairingManager.requestSeatInfo(info::set);
        waitFor(() -> info.get() != null, 20000);
        assertEquals(seat.getString("media_uri"), info.get().getMediaUri());
        // The server's state string must name a MediaPlaybackState constant, otherwise valueOf
        // throws instead of failing the assertion.
        assertEquals(SeatMediaRemoteController.MediaPlaybackState.valueOf(seat.getString("state")), info.get().getMediaPlaybackState());
        assertEquals(seat.getInt("volume"), info.get().getVolume());
        // Once the request has answered, the manager keeps that same response as its current seat
        // info.
        assertEquals(info.get(), pairingManager.getSeatInfo());

        pairingManager.unpair();
        waitFor(() -> !pairingManager.isPaired(), 20000);
        assertEquals(SeatPairingV1.PairStatus.NOT_PAIRED, heard.get(1));
        // Confirms on the server side that unpair reached the seat and did not just reset local
        // state.
        assertFalse(call("GET", "/admin/seat").getBoolean("paired"));
    }
}
