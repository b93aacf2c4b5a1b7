package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.ifeservice.IfeService;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

/**
 * Does the device's part for service binding, which Robolectric does not do by itself: the app's
 * own services reach their real onBind, and the seatback app's component is not installed.
 */
public final class DeviceServices {
    private DeviceServices() {
    }

    /**
     * Creates IfeDataService and IfeService; binding either of them (as ServiceUtil and the SDK's
     * controllers bind them) then connects to the binder that its onBind handed out, for the
     * IFE data service one per action (none, ACTION_METADATA, ACTION_CONTENT_DISCOVERY). Binding
     * the seatback app's IfeDataService fails.
     */
    public static void install(Context context) {
        Application app = (Application) context.getApplicationContext();
        ShadowApplication shadow = Shadows.shadowOf(app);
        shadow.declareComponentUnbindable(new ComponentName("aero.panasonic.inflight.app.seatback", IfeDataService.class.getName()));
        IfeDataService dataService = Robolectric.buildService(IfeDataService.class).create().get();
        for (String action : new String[]{null, IfeDataService.ACTION_METADATA, IfeDataService.ACTION_CONTENT_DISCOVERY}) {
            Intent intent = new Intent(action).setClass(app, IfeDataService.class);
            shadow.setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), dataService.onBind(intent));
        }
        Intent ifeIntent = new Intent(app, IfeService.class);
        shadow.setComponentNameAndServiceForBindServiceForIntent(ifeIntent, ifeIntent.getComponent(),
                Robolectric.buildService(IfeService.class).create().get().onBind(ifeIntent));
    }
}
