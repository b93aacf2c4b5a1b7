package aero.panasonic.inflight.services.advertising;

import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;
import aero.panasonic.inflight.services.utils.HostNameManager;

import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdvertisingTest {
    /**
     * Set by the init callback in setUp. The tests dereference it directly, so that callback must
     * have run before setUp returns, or they fail with a NullPointerException.
     */
    private AdvertisingV1 advertising;

    @Before
    public void setUp() throws Exception {
        // start returns at once when GET /inflight already answers, so after the first test,
        // calling it before each test costs a single request.
        AirServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        DeviceServices.install(app);
        // A non-null callback is what makes initService hand back a client; the last test shows
        // that a null callback binds no service connection.
        AdvertisingV1.initService(app, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                advertising = (AdvertisingV1) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, new InFlight());
    }

    @Test
    public void adsOfEachKindComeFromTheZoneOnTheStandIn() {
        // AtomicReferences let the anonymous listeners hand their results back to the test method;
        // each one stays null until its answer arrives.
        AtomicReference<Banner> banner = new AtomicReference<>();
        AtomicReference<Interstitial> interstitial = new AtomicReference<>();
        AtomicReference<VideoBanner> video = new AtomicReference<>();
        AtomicReference<BannerResponse> legacy = new AtomicReference<>();
        // The first three requests use zone paths to ask for a banner, an interstitial and a video
        // banner; the fourth uses the path-based call with a null fourth argument and a listener
        // whose answer arrives as a BannerResponse.
        advertising.requestBannerByZonePath("home/top", new AdvertisingAttributes(320, 50, "tur"), new AdvertisingV1.OnBannerReceiveListener() {
            public void onBannerReceived(Banner b) {
                banner.set(b);
            }

            public void onError(AdvertisingV1.Error error) {
            }
        });
        advertising.requestInterstitialByZonePath("welcome", new AdvertisingAttributes("eng"), new AdvertisingV1.OnInterstitialReceiveListener() {
            public void onInterstitialReceived(Interstitial i) {
                interstitial.set(i);
            }

            public void onError(AdvertisingV1.Error error) {
            }
        });
        advertising.requestVideoBannerByZonePath("preroll", new AdvertisingAttributes("eng"), new AdvertisingV1.OnVideoBannerReceiveListener() {
            public void onVideoBannerReceived(VideoBanner v) {
                video.set(v);
            }

            public void onError(AdvertisingV1.Error error) {
            }
        });
        advertising.requestBannerByPath("movies/bottom", 320, 50, null, new AdvertisingV1.BannerListener() {
            public void onBannerResponse(BannerResponse response) {
                legacy.set(response);
            }

            public void onBannerError(AdvertisingV1.Error error) {
            }
        });
        // All four requests are in flight together, and one waitFor covers them all: it runs the
        // main looper every 20 ms until the last answer lands, or fails after 20 s.
        waitFor(() -> banner.get() != null && interstitial.get() != null && video.get() != null && legacy.get() != null, 20000);

        // The expected content URL is absolute, on the air-server host that HostNameManager
        // reports, not a path.
        assertEquals("https://" + HostNameManager.getAirServerHostName() + "/media/ads/istanbul-tur.png", banner.get().getContentUrl());
        assertEquals(DestinationType.Url, banner.get().getDestinationType());
        assertEquals(Target.Blank, banner.get().getTarget());
        assertEquals(8, interstitial.get().getDisplayDuration());
        assertEquals(DestinationType.Custom, interstitial.get().getDestinationType());
        assertEquals(Target.Parent, interstitial.get().getTarget());
        assertEquals("video/mp4", video.get().getContentType());
        assertEquals("https://" + HostNameManager.getAirServerHostName() + "/media/ads/preroll.mp4", video.get().getContentUrl());
        // The legacy response exposes the destination type as an int, so it is compared with
        // DestinationType.Image's ordinal; its target is the raw string "_self" rather than a
        // Target value.
        assertEquals(DestinationType.Image.ordinal(), legacy.get().getDestType());
        assertEquals("_self", legacy.get().getTarget());
        assertEquals("https://" + HostNameManager.getAirServerHostName() + "/media/ads/lounge.jpg", legacy.get().getContentUrl());
    }

    @Test
    public void anUnknownZoneIsABadRequest() {
        // Reused for three requests: getAndSet(null) clears it after each assert, so the next
        // waitFor waits for a fresh error instead of returning at once on the old one.
        AtomicReference<AdvertisingV1.Error> error = new AtomicReference<>();
        AdvertisingV1.OnBannerReceiveListener listener = new AdvertisingV1.OnBannerReceiveListener() {
            public void onBannerReceived(Banner b) {
            }

            public void onError(AdvertisingV1.Error e) {
                error.set(e);
            }
        };
        // an empty zone path is refused before it is sent, and the next request is answered still
        advertising.requestBannerByZonePath("", new AdvertisingAttributes("eng"), listener);
        waitFor(() -> error.get() != null, 20000);
        assertEquals(AdvertisingV1.Error.ERROR_BAD_REQUEST, error.getAndSet(null));
        advertising.requestBannerByZonePath("no/such/zone", new AdvertisingAttributes("eng"), listener);
        waitFor(() -> error.get() != null, 20000);
        assertEquals(AdvertisingV1.Error.ERROR_BAD_REQUEST, error.getAndSet(null));
        // an answer with another error code, such as a server failure, reaches the listener too
        Bundle answer = new Bundle();
        // A hand-made answer whose error field is 500; it must map to ERROR_UNKNOWN, not
        // ERROR_BAD_REQUEST.
        answer.putString("data_response", "{\"error\": 500}");
        // onSucceed is called directly with a null first argument, without going through the
        // service; the idle then runs whatever the request posted to the main looper before the
        // assert.
        new BannerRequest(null, listener).onSucceed(answer);
        shadowOf(getMainLooper()).idle();
        assertEquals(AdvertisingV1.Error.ERROR_UNKNOWN, error.get());
    }

    @Test
    public void withoutAListenerInitServiceMakesNoClient() {
        Application app = RuntimeEnvironment.getApplication();
        // Counts the connections already bound, since setUp has run its own initService, so the
        // assert checks only that the null-callback call adds none.
        int bound = shadowOf(app).getBoundServiceConnections().size();
        AdvertisingV1.initService(app, null, new InFlight());
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }
}
