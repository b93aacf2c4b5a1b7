/*
 * Requests enter through sendRequest. Until the binding connects they wait in a queue, which
 * onServiceConnected sends in order after registering the callback; once connected, each request
 * is sent at once. Sending stores the request under the id the service returns, and the callback
 * removes it by that id. So each answer reaches its request at most once, and an unknown or
 * repeated id is dropped. The controller's lock guards the service, the queue and the pending map.
 */
package aero.panasonic.inflight.services.metadata.v2;

import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService;
import aero.panasonic.inflight.services.service.DataError;
import aero.panasonic.inflight.services.service.IfeDataService;
import aero.panasonic.inflight.services.utils.Log;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds the metadata binder of the IFE data service (the seatback app's where it is installed,
 * else the one bundled in this app), registers this client's callback under its client id and
 * sends the requests, holding those made before the binding connects. Each answer goes to its
 * request by the id that sending returned.
 */
class MetadataController {
    private static final String TAG = MetadataController.class.getSimpleName();
    private static final String SEATBACK_PACKAGE = "aero.panasonic.inflight.app.seatback";

    private final boolean groundMode;
    /**
     * The same id is used for registering and for every send. It is the identity hash, since this
     * class does not override hashCode.
     */
    private final int clientId = hashCode();
    private final List<Request<?, ?>> queuedRequests = new ArrayList<Request<?, ?>>();
    private final Map<String, Request<?, ?>> pendingRequests = new HashMap<String, Request<?, ?>>();
    private IMetadataService service;

    private final IMetadataCallback.Stub callback = new IMetadataCallback.Stub() {
        @Override
        public void onMetadataSuccess(String requestId, Bundle response) {
            Request<?, ?> request = takePending(requestId);
            if (request != null) {
                // The answer's JSON text is read from "data_response"; Request parses it later on
                // its handler thread.
                request.onResponse(response.getString("data_response"));
            }
        }

        @Override
        public void onMetadataError(String requestId, int errorId) {
            Request<?, ?> request = takePending(requestId);
            if (request != null) {
                request.onError(errorId);
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            synchronized (MetadataController.this) {
                service = IMetadataService.Stub.asInterface(binder);
                try {
                    // Registration comes before the queued requests are sent. A failure here is
                    // only logged, and the queue is still sent.
                    service.registerMetadataCallback(callback, clientId, groundMode);
                } catch (RemoteException e) {
                    Log.exception(e);
                }
                for (Request<?, ?> request : queuedRequests) {
                    send(request);
                }
                queuedRequests.clear();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (MetadataController.this) {
                // Later sendRequest calls queue again. Requests already sent stay in the pending
                // map and are neither resent nor failed.
                service = null;
            }
        }
    };

    MetadataController(Context context, boolean groundMode) {
        this.groundMode = groundMode;
        Intent intent = new Intent(IfeDataService.ACTION_METADATA).setComponent(new ComponentName(SEATBACK_PACKAGE, IfeDataService.class.getName()));
        Intent localIntent = new Intent(IfeDataService.ACTION_METADATA).setClass(context, IfeDataService.class);
        // The seatback app's service is tried first. Only if bindService returns false is the
        // bundled service tried. If both fail, service stays null and every request stays queued.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
                && !context.bindService(localIntent, connection, Context.BIND_AUTO_CREATE)) {
            Log.e(TAG, "bind error");
        }
    }

    synchronized void sendRequest(Request<?, ?> request) {
        if (service == null) {
            queuedRequests.add(request);
        } else {
            send(request);
        }
    }

    /**
     * Runs with this controller locked, so that an answer finds its request even when it comes
     * back before sending returns.
     */
    private void send(Request<?, ?> request) {
        try {
            // A RemoteException leaves no id, so the request is never stored and hears
            // ERROR_SERVICE_NOT_FOUND instead.
            pendingRequests.put(service.sendMetadataRequest(request.toParcelable(), clientId, groundMode), request);
        } catch (RemoteException e) {
            Log.exception(e);
            request.onError(DataError.DATA_ERROR_SERVICE_NOT_FOUND.getErrorId());
        }
    }

    private synchronized Request<?, ?> takePending(String requestId) {
        return pendingRequests.remove(requestId);
    }
}
