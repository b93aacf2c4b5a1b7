/*
 * Answers each bind to the data service with one of three binders, picked by the bind intent's
 * action: the metadata binder, the content-discovery binder, or, for any other action, the DataApi
 * built when the service is created.
 */
package aero.panasonic.inflight.services.service;

import aero.panasonic.inflight.services.contentdiscovery.ContentDiscoveryService;
import aero.panasonic.inflight.services.optimizedmetadata.MetadataService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The IFE data service. Its binder is IDataApi; bound with ACTION_METADATA it hands out the
 * metadata binder, with ACTION_CONTENT_DISCOVERY the content-discovery binder.
 */
public class IfeDataService extends Service {
    public static final String ACTION_METADATA = "aero.panasonic.inflight.services.action.METADATA";
    public static final String ACTION_CONTENT_DISCOVERY = "aero.panasonic.inflight.services.action.CONTENT_DISCOVERY";

    private DataApi dataApi;

    @Override
    public void onCreate() {
        super.onCreate();
        dataApi = new DataApi(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The constants sit on the left of equals, so an intent with no action falls through to
        // dataApi instead of throwing.
        if (ACTION_METADATA.equals(intent.getAction())) {
            return MetadataService.getInstance(getApplicationContext());
        } else if (ACTION_CONTENT_DISCOVERY.equals(intent.getAction())) {
            return ContentDiscoveryService.getInstance(getApplicationContext());
        }
        return dataApi;
    }
}
