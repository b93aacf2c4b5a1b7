package aero.panasonic.inflight.services.utils;

import aero.panasonic.inflight.services.ifeservice.IfeService;
import aero.panasonic.inflight.services.service.IfeDataService;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;

/**
 * Binds the SDK's clients to the IFE data service and the IFE event service.
 */
public class ServiceUtil {
    static final String SEATBACK_PACKAGE = "aero.panasonic.inflight.app.seatback";

    private final Context mContext;

    public ServiceUtil(Context context) {
        mContext = context;
    }

    /**
     * Binds the data service for the client named by tag (sent as the extra "data"): the seatback
     * app's service where it is installed, otherwise the one bundled in this app.
     */
    public boolean bindToIfeDataService(String tag, ServiceConnection connection) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(SEATBACK_PACKAGE, IfeDataService.class.getName()));
        intent.putExtra("data", tag);
        Intent localIntent = new Intent(mContext, IfeDataService.class);
        localIntent.putExtra("data", tag);
        return mContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                || mContext.bindService(localIntent, connection, Context.BIND_AUTO_CREATE);
    }

    public boolean bindToIfeService(ServiceConnection connection, int flags) {
        return mContext.bindService(new Intent(mContext, IfeService.class), connection, flags);
    }

    /** True inside the seatback app's own process. */
    public static boolean isOnSeatback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && SEATBACK_PACKAGE.equals(Application.getProcessName());
    }
}
