/*
 * Serves metadata requests over Binder as a process-wide single instance. A client registers an
 * IMetadataCallback under a reference id. sendMetadataRequest then picks a controller by request
 * type, lets it process the parcel and attaches a listener that forwards each JSON result, stored
 * under the key data_response, or each error code to the callback for that reference id. If
 * forwarding throws, that id's callback is removed; unregisterMetadataCallback removes it on
 * request.
 */
package aero.panasonic.inflight.services.optimizedmetadata;

import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.ifedataservice.aidl.IMetadataCallback;
import aero.panasonic.inflight.services.ifedataservice.aidl.MetadataRequestParcelable;
import aero.panasonic.inflight.services.ifedataservice.aidl.optimizedmetadata.IMetadataService;
import aero.panasonic.inflight.services.optimizedmetadata.callbacklist.MediaMetadataListRemoteCallbackList;
import aero.panasonic.inflight.services.optimizedmetadata.controller.MetadataBaseController;
import aero.panasonic.inflight.services.optimizedmetadata.request.MetadataBaseRequest;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import org.json.JSONObject;

public class MetadataService extends IMetadataService.Stub {
    private static MetadataService INSTANCE = null;
    public static int MAX_REQUEST_LIMIT = 30;
    private static final String TAG = "MetadataService";
    private Context mContext;
    private MediaMetadataListRemoteCallbackList remoteCallbackList;

    private MetadataService(Context context) {
        this.mContext = context;
        this.remoteCallbackList = new MediaMetadataListRemoteCallbackList();
    }

    public boolean isCompatible(int majorVersion, int minorVersion, String packageName) throws RemoteException {
        return false;
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static MetadataService getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new MetadataService(context);
        }
        return INSTANCE;
    }

    public void registerMetadataCallback(IMetadataCallback callback, int referenceId, boolean groundMode) throws RemoteException {
        // sendResponse and sendError later look up the callback by this same reference id.
        this.remoteCallbackList.setCallback(referenceId, callback);
    }

    public String sendMetadataRequest(MetadataRequestParcelable requestParcelable, final int referenceId, boolean groundMode) throws RemoteException {
        Log.v(TAG, "sendMetadataRequest() " + String.valueOf(referenceId));
        RequestType requestType = requestParcelable.getRequestType();
        // The ground-mode flag is set on the shared connection before the controller is asked to
        // process the request.
        HttpAuthConnection.getInstance().setGroundMode(groundMode);

        // processRequest returns the request object, the listener is attached to it, and its id
        // goes back to the client, which sees the same id in every callback for this request.
        return MetadataBaseController.getInstance(this.mContext, requestType).processRequest(referenceId, requestParcelable, groundMode).setMetadataReceivedListener(new MetadataBaseRequest.MetadataReceivedListener() {
            public void onMetadataReceived(String requestId, JSONObject jsonObject) {
                Bundle bundle = new Bundle();
                // The JSON is turned into a string because a Bundle sent between processes cannot
                // hold a JSONObject.
                bundle.putString("data_response", jsonObject.toString());
                try {
                    remoteCallbackList.sendResponse(referenceId, requestId, bundle);
                } catch (Exception e) {
                    Log.exception(e);
                    // Any exception while delivering removes the callback registered for this
                    // reference id.
                    remoteCallbackList.clearCallbackByReferenceId(referenceId);
                }
            }

            public void onError(int errorId) {
            }

            public void onError(String requestId, int errorId) {
                try {
                    // Errors go to the same callback with the request id and the raw numeric code;
                    // delivery failures are handled as for responses.
                    remoteCallbackList.sendError(referenceId, requestId, errorId);
                } catch (Exception e) {
                    Log.exception(e);
                    remoteCallbackList.clearCallbackByReferenceId(referenceId);
                }
            }
        }).getRequestId();
    }

    public void unregisterMetadataCallback(int referenceId) throws RemoteException {
        if (this.remoteCallbackList != null) {
            this.remoteCallbackList.clearCallbackByReferenceId(referenceId);
        }
    }
}
