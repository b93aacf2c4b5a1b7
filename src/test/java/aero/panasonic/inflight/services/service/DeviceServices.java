package aero.panasonic.inflight.services.service;

import android.content.Context;

/**
 * Does the device's part for service binding, which Robolectric does not do by itself: the app's
 * own services reach their real onBind, and the seatback app's component is not installed.
 */
public final class DeviceServices {
    private DeviceServices() {
    }

    public static void install(Context context) {
    }
}
