package aero.panasonic.inflight.services.exconnect.v1;

import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;

import android.app.Application;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
    /**
     * Set by the init callback in setUp, which then idles the main looper so the bindings are
     * connected before a test uses it.
     */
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
        // the service bindings connect before the test sends anything, as on a device by the time a
        // user acts: the controller's thread then sends each request itself, in order
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Returns the GroundConnectivityStatus or the ExConnect.Error, whichever the listener
     * receives; callers cast it or compare it.
     */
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

    /** The IFE service's feed threads running in this JVM. */
    private static long feeds() {
        // Counts live threads named IfeService.feed, including feeds of earlier tests that are
        // still running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("IfeService.feed")).count();
    }

    @Test
    public void statusComesFromTheStandInAndItsFeedPushesChanges() {
        GroundConnectivityStatus status = (GroundConnectivityStatus) status();
        assertTrue(status.isGroundLinkUp());
        assertEquals(300, status.getTotalCoverageRemaining());
        assertEquals(90, status.getTimeUntilCoverageChange());

        List<ExConnect.ExConnectEventType> changed = new CopyOnWriteArrayList<>();
        exConnect.setGroundConnectivityStatusChangedListener(new ExConnect.GroundConnectivityStatusChangedListener() {
            public void onGroundConnectivityStatusChanged(ExConnect.ExConnectEventType eventType) {
                changed.add(eventType);
            }

            public void onExConnectError(ExConnect.Error error) {
            }
        });
        // each feed (earlier tests' go on too) waits at the stand-in, so this controller's follows it
        waitFor(() -> AirServerStandIn.call("GET", "/admin/feed").optInt("waiting") >= feeds(), 20000);
        try {
            AirServerStandIn.call("POST", "/admin/groundlink?up=false");
            // One link change is expected to yield three events: status, coverage remaining and
            // time until change, in that order.
            waitFor(() -> changed.size() >= 3, 20000);
            assertEquals(Arrays.asList(ExConnect.ExConnectEventType.GROUND_CONNECTIVITY_STATUS_CHANGED,
                    ExConnect.ExConnectEventType.TOTAL_COVERAGE_REMAINING_CHANGED, ExConnect.ExConnectEventType.TIME_UNTIL_COVERAGE_CHANGED), changed);
            // the status now comes from the events' cache, which the coverage events fill as well
            status = (GroundConnectivityStatus) status();
            assertFalse(status.isGroundLinkUp());
            // The coverage values stay 300 and 90 after the link goes down; only the link flag
            // changes.
            assertEquals(300, status.getTotalCoverageRemaining());
            assertEquals(90, status.getTimeUntilCoverageChange());
        } finally {
            AirServerStandIn.call("POST", "/admin/groundlink?up=true");
        }
    }

    @Test
    public void withTheStandInStoppedTheStatusIsAConnectionError() throws Exception {
        AirServerStandIn.stop();
        // With nothing answering, the status request must end in EXCONNECT_ERROR_CONNECTION_ERROR
        // rather than a status.
        assertEquals(ExConnect.Error.EXCONNECT_ERROR_CONNECTION_ERROR, status());
    }
}
