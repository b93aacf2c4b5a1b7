/*
 * Uses the singleton provisioning utility on Robolectric's MediaDrm. The device starts
 * unprovisioned, and provision() accepts the request but reports exactly one error and never
 * completion. The test then replaces the shared component with one whose configuration requires
 * DRM provisioning and opens a video playlist screen. It redirects the AsyncTask executor into a
 * list to count the provisioning tasks that screen submits.
 */
package aero.panasonic.companion.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.configuration.VideoPlaylistScreenIntentDefinition;
import aero.panasonic.companion.di.AppModule;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.view.entertainment.playlist.PlaylistActivity;
import aero.panasonic.inflight.companion.di.DaggerAirlineAppComponent;

import android.app.Application;
import android.os.Looper;

import com.weltatix.companionapp.Device;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class WidevineProvisionTest {
    @Test
    public void thisDevicesMediaDrmIsNotProvisionedAndProvisioningReportsItsErrorScreensTryWhenRequired() throws Exception {
        WidevineProvisionUtil util = WidevineProvisionUtil.getInstance();
        assertFalse(util.isProvisioned());
        final List<Error> errors = new ArrayList<>();
        // provision() must return true here, while its outcome arrives later through the callback.
        assertTrue(util.provision(new WidevineProvisionUtil.ProvisionCallback() {
            @Override
            public void onProvisionComplete() {
                throw new AssertionError("provisioned without a provisioning request");
            }

            @Override
            public void onProvisionError(Error error) {
                errors.add(error);
            }
        }));
        // Polls at most 200 times at 20 ms, about four seconds, idling the main looper so
        // callbacks posted there run, and stops once an error arrives.
        for (int i = 0; i < 200 && errors.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, errors.size());

        // a screen of a configuration that requires provisioning starts it when it resumes
        List<Runnable> provisioning = new ArrayList<>();
        // Submitted tasks are only collected, never run, so the list size counts exactly how many
        // were started.
        ShadowPausedAsyncTask.overrideExecutor(provisioning::add);
        Application app = RuntimeEnvironment.getApplication();
        // The component is replaced before the screen opens, so that screen reads the
        // configuration that requires provisioning.
        ContainerManager.getInstance().setComponent(DaggerAirlineAppComponent.builder()
                .appModule(new AppModule(app, new AppConfiguration.Builder().requireDrmProvisioning(true).build())).build());
        new Device().open(PlaylistActivity.createVideoPlaylistIntent(app, new VideoPlaylistScreenIntentDefinition.Builder().build()));
        assertEquals(1, provisioning.size());
    }
}
