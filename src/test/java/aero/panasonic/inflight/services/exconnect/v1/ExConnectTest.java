package aero.panasonic.inflight.services.exconnect.v1;

import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;

import android.app.Application;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExConnectTest {
    private ExConnect exConnect;

    @Before
    public void setUp() throws Exception {
        AirServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        DeviceServices.install(app);
        ExConnect.initService(app, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                exConnect = (ExConnect) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
    }

    private Object status() {
        AtomicReference<Object> result = new AtomicReference<>();
        exConnect.getGroundConnectivityStatus(new ExConnect.GroundConnectivityStatusRequestListener() {
            public void onGroundConnectivityStatusReceived(GroundConnectivityStatus status) {
                result.set(status);
            }

            public void onExConnectError(ExConnect.Error error) {
                result.set(error);
            }
        });
        waitFor(() -> result.get() != null, 20000);
        return result.get();
    }

    @Test
    public void statusComesFromTheStandInAndItsFeedPushesChanges() {
        GroundConnectivityStatus status = (GroundConnectivityStatus) status();
        assertTrue(status.isGroundLinkUp());
        assertEquals(300, status.getTotalCoverageRemaining());
        assertEquals(90, status.getTimeUntilCoverageChange());

        AtomicReference<ExConnect.ExConnectEventType> changed = new AtomicReference<>();
        exConnect.setGroundConnectivityStatusChangedListener(new ExConnect.GroundConnectivityStatusChangedListener() {
            public void onGroundConnectivityStatusChanged(ExConnect.ExConnectEventType eventType) {
                changed.set(eventType);
            }

            public void onExConnectError(ExConnect.Error error) {
            }
        });
        waitFor(() -> AirServerStandIn.call("GET", "/admin/feed").optInt("waiting") > 0, 20000);
        try {
            AirServerStandIn.call("POST", "/admin/groundlink?up=false");
            waitFor(() -> changed.get() != null, 20000);
            assertEquals(ExConnect.ExConnectEventType.GROUND_CONNECTIVITY_STATUS_CHANGED, changed.get());
            assertFalse(((GroundConnectivityStatus) status()).isGroundLinkUp());
        } finally {
            AirServerStandIn.call("POST", "/admin/groundlink?up=true");
        }
    }

    @Test
    public void withTheStandInStoppedTheStatusIsAConnectionError() throws Exception {
        AirServerStandIn.stop();
        assertEquals(ExConnect.Error.EXCONNECT_ERROR_CONNECTION_ERROR, status());
    }
}
