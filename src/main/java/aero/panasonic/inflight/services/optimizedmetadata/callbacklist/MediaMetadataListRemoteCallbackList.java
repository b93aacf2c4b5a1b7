/*
 * Keeps one remote metadata callback per reference id in a concurrent map and forwards answers and
 * errors to it; setCallback replaces any earlier callback for that id.
 */
package aero.panasonic.inflight.services.optimizedmetadata.callbacklist;

import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The metadata clients' callbacks, one per reference id. An answer for a reference id without a
 * callback is dropped.
 */
public class MediaMetadataListRemoteCallbackList {
    private final Map<Integer, IMetadataCallback> callbacks = new ConcurrentHashMap<Integer, IMetadataCallback>();

    public void setCallback(int referenceId, IMetadataCallback callback) {
        // ConcurrentHashMap rejects null values, so a null callback throws NullPointerException;
        // clearCallbackByReferenceId is the way to remove one.
        callbacks.put(referenceId, callback);
    }

    public void sendResponse(int referenceId, String requestId, Bundle bundle) throws RemoteException {
        IMetadataCallback callback = callbacks.get(referenceId);
        // Without a callback nothing is sent. A RemoteException from the client is passed on to
        // the caller, and the callback stays registered.
        if (callback != null) {
            callback.onMetadataSuccess(requestId, bundle);
        }
    }

    public void sendError(int referenceId, String requestId, int errorId) throws RemoteException {
        IMetadataCallback callback = callbacks.get(referenceId);
        if (callback != null) {
            callback.onMetadataError(requestId, errorId);
        }
    }

    public void clearCallbackByReferenceId(int referenceId) {
        callbacks.remove(referenceId);
    }
}
