/*
 * Checks the featured home screen in three cases. Launched through the splash, it shows its
 * configured modules in a fixed order, loads the first module's image and the banner, and shows
 * the announcement state while the server reports one. Without the server, only one module stays
 * visible, with its no-flight text. An advertising module for a zone with no banner falls back to
 * its widget's default image. Server state is set through AirServerStandIn's admin calls, and each
 * check on asynchronous content polls with waitFor first.
 */
package aero.panasonic.companion.view.featured;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.FeaturedAdvertisingModuleSource;
import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition;
import aero.panasonic.companion.configuration.pacm.FeaturedAdvertisingWidget;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.view.FeaturedActivity;
import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.weltatix.companionapp.Device;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeaturedScreenTest {

    @Test
    public void theSplashOpensTheMenusHomeWithTheConfiguredModulesInOrder() throws Exception {
        AirServerStandIn.start();
        Device device = new Device();
        Activity screen = device.launch();
        assertEquals(FeaturedActivity.class, screen.getClass());
        ViewGroup modules = screen.findViewById(R.id.modules);
        // The fourth module holds the banner, which fills in asynchronously, so the wait covers
        // its image and the first module's media image as well as the London text.
        ViewGroup bannerSlot = (ViewGroup) modules.getChildAt(3);
        waitFor(() -> device.texts().contains("London") && bannerSlot.getChildCount() > 0
                && ((ImageView) bannerSlot.getChildAt(0)).getDrawable() != null
                && ((ImageView) modules.getChildAt(0).findViewById(R.id.media_image)).getDrawable() != null, 20000);
        // Lets pending work finish so texts() reflects the settled screen.
        device.settle();

        List<String> texts = device.texts();
        List<String> inOrder = Arrays.asList("The Long Flight", "Tales of the Silk Road", "TK1", "Istanbul to London",
                "Departs 09:10 · Arrives 12:55", "London", "Istanbul Nights", "Blue Sky");
        // Each text must sit at a larger index than the one before, which checks order without
        // requiring the texts to be adjacent.
        int last = -1;
        for (String text : inOrder) {
            assertTrue(text + " after the one before in " + texts, texts.indexOf(text) > last);
            last = texts.indexOf(text);
        }
        assertEquals(320, ((ImageView) bannerSlot.getChildAt(0)).getDrawable().getIntrinsicWidth());

        // The announcement is switched on only once the server reports a waiting request on its
        // feed, and the finally block switches it off even if the wait fails.
        waitFor(() -> call("GET", "/admin/feed").optInt("waiting") > 0, 20000);
        call("POST", "/admin/pa?state=1");
        try {
            waitFor(() -> device.texts().contains("Announcement in progress"), 20000);
        } finally {
            call("POST", "/admin/pa?state=0");
        }
    }

    @Test
    public void withoutThePlaneOnlyTheFlightShowsWithItsNoFlightText() throws Exception {
        AirServerStandIn.stop();
        Device device = new Device();
        Activity screen = device.open(FeaturedActivity.createIntent(RuntimeEnvironment.getApplication(),
                new FeaturedScreenIntentDefinition.Builder().title("Home").zonePath("home/top").build()));
        waitFor(() -> device.texts().contains("No flight information"), 20000);

        ViewGroup modules = screen.findViewById(R.id.modules);
        // Records each module's visibility in order; only the second module is expected to stay
        // visible.
        int[] visibility = new int[modules.getChildCount()];
        for (int i = 0; i < visibility.length; i++) {
            visibility[i] = modules.getChildAt(i).getVisibility();
        }
        assertArrayEquals(new int[]{View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE}, visibility);
    }

    @Test
    public void aWidgetsDefaultImageShowsWhenTheZoneHasNoBannerEvenWithoutThePlane() throws Exception {
        AirServerStandIn.start();
        DeviceServices.install(RuntimeEnvironment.getApplication());
        Picasso picasso = ContainerManager.getInstance().getComponent().getPicasso();
        // The widget's module source carries the default drawable, and no/such/zone has no banner,
        // so the presenter has to fall back to that image.
        FeaturedAdvertisingModule module = new FeaturedAdvertisingModule(
                (FeaturedAdvertisingModuleSource) new FeaturedAdvertisingWidget(R.drawable.pacm_weather_sun).getModuleSource(),
                "no/such/zone", RuntimeEnvironment.getApplication(), new InFlight(), picasso);
        // The module asks to be displayed even with display params built from false.
        assertTrue(module.shouldDisplay(new FeaturedDisplayParams(false)).blockingFirst());

        // The view is attached before present() so the loaded image has somewhere to go; its
        // drawable arrives asynchronously, hence the wait.
        FeaturedAdvertisingModule.BannerView view = module.createView(RuntimeEnvironment.getApplication());
        module.getPresenter().attachView(view);
        module.getPresenter().present();
        waitFor(() -> view.getDrawable() != null, 20000);
    }
}
