package aero.panasonic.inflight.services.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import aero.panasonic.inflight.services.AirServerStandIn;

import android.app.Application;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerHostManagerTest {

    @Test
    public void theHiddenHostGivesWayToTheFallbackWhereTheStandInAnswers() throws Exception {
        AirServerStandIn.start();
        ServerHostManager manager = new ServerHostManager();

        assertEquals("api.air.example", manager.getAirServerHostName());
        assertEquals("api.air.example", manager.getAirServerHostNameSync());
        // the fourth candidate and the TLS protocol name that checkHost asks for are hidden and
        // not decoded, so checkHost makes no connection
        assertEquals(Arrays.asList("dev.ground.example", "prod.ground.example", "api.air.example", ""), manager.getHostCandidates());
        assertFalse(manager.checkHost("api.air.example"));
        assertEquals("api.air.example:" + HostNameManager.getAirServerPort(), HostNameManager.getAirServerHostName());
        assertEquals("ok", AirServerStandIn.call("GET", "/inflight").getString("status"));
    }
}
