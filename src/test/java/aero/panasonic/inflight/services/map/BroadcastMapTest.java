/*
 * Drives BroadcastMapV1 through one run of flight-map image updates. After starting
 * AirServerStandIn and the DeviceServices bindings, the test registers listeners for images,
 * available resolutions and the stop notice, enables updates and waits for two images. The
 * resolution listener switches to the second listed resolution when the list arrives, and the
 * second image is expected at that size. An unknown resolution is then refused without changing
 * the current one. Idling the main looper for FlightMapController.STOPPED_AFTER_MS then fires the
 * stop notice.
 */
package aero.panasonic.inflight.services.map;

import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BroadcastMapTest {

    @Test
    public void theStreamsMapImagesArriveInTheChosenResolutionThenStop() throws Exception {
        AirServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        DeviceServices.install(app);
        // An AtomicReference so the anonymous callback can store the service; map.get() is read
        // right after initService without waiting.
        AtomicReference<BroadcastMapV1> map = new AtomicReference<>();
        BroadcastMapV1.initService(app, new IInFlightCallback() {
            public void onInitServiceComplete(Object service, String serviceName) {
                map.set((BroadcastMapV1) service);
            }

            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);

        // Synchronized so an image added by the delivering thread does not race the size polled
        // below.
        List<Bitmap> images = Collections.synchronizedList(new ArrayList<>());
        AtomicBoolean stopped = new AtomicBoolean();
        map.get().setFlightMapImageReadyListener(new BroadcastMapV1.FlightMapImageReadyListener() {
            public void onFlightMapImageReady(Bitmap image) {
                images.add(image);
            }

            public void onFlightMapError(BroadcastMapV1.Error error) {
            }
        });
        // the smaller resolution is chosen as soon as the resolutions are known
        map.get().setFlightMapImageAvailableResolutionChangedListener(new BroadcastMapV1.FlightMapImageAvailableResolutionChangedListener() {
            public void onFlightMapImageAvailableResolutionChanged(ArrayList<BroadcastMapV1.FlightMapImageResolution> resolutions) {
                assertEquals(2, resolutions.size());
                // The switch is made inside the callback, and the test expects the second image at
                // the chosen resolution, which is why images.get(1) is checked below.
                assertTrue(map.get().setFlightMapImageCurrentResolution(resolutions.get(1)));
            }

            public void onFlightMapError(BroadcastMapV1.Error error) {
            }
        });
        map.get().setFlightMapImageStoppedReceivingImageListener(new BroadcastMapV1.FlightMapImageStoppedReceivingImageListener() {
            public void onFlightMapImageStoppedReceivingImageListener() {
                stopped.set(true);
            }

            public void onFlightMapError(BroadcastMapV1.Error error) {
            }
        });
        // Enabled after all three listeners are set, so any image, resolution list or stop notice
        // finds its listener already in place.
        map.get().setFlightMapImageUpdatesRcvEnabled(true);

        waitFor(() -> images.size() == 2, 20000);
        assertEquals(320, images.get(1).getWidth());
        // getFlightMapImage must equal the latest image the ready listener received.
        assertEquals(images.get(1), map.get().getFlightMapImage());
        assertEquals(240f, map.get().getFlightMapImageCurrentResolution().getHeight(), 0f);

        // A 1x1 resolution matches neither of the two offered, so the setter returns false and the
        // current height stays 240.
        BroadcastMapV1.FlightMapImageResolution unknown = BroadcastMapV1.generateFlightMapImageResolution(new JSONObject("{\"width\":1,\"height\":1}"));
        assertFalse(map.get().setFlightMapImageCurrentResolution(unknown));
        assertEquals(240f, map.get().getFlightMapImageCurrentResolution().getHeight(), 0f);

        assertFalse(stopped.get());
        // Advances the main looper's clock by STOPPED_AFTER_MS with no further images; the notice
        // had not fired before this, so it is timed on that looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FlightMapController.STOPPED_AFTER_MS));
        assertTrue(stopped.get());
    }
}
