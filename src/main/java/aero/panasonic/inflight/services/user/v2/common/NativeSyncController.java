package aero.panasonic.inflight.services.user.v2.common;

import aero.panasonic.inflight.services.sync.IRemoteSyncAdapter;
import aero.panasonic.inflight.services.sync.RemoteSyncAdapterManager;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Java side of the native sync engine. It loads the JNI library, forwards seat-adapter calls to
 * native code, and routes pull/push/snapshot requests to the group's active remote adapter.
 */
public class NativeSyncController implements INativeSyncController, IRemoteAdapterOptionsCallback {

    private static final String TAG = "NativeSyncController";

    // Load the native sync client engine stub
    static {
        // Runs once when the class is initialised. Every native method below depends on this
        // library being loaded first.
        System.loadLibrary("syncclientenginestub");
    }

    /**
     * Chosen again on each lookup: the adapter that is both available and active, or null if none
     * qualifies, so an adapter that became inactive is no longer used.
     */
    private IRemoteSyncAdapter activeAdapter;

    // region private member variables
    private RemoteSyncAdapterManager.GroupName groupName;
    private Map<RemoteSyncAdapterManager.Type, IRemoteSyncAdapter> adaptersByType;
    private RemoteSyncAdapterManager adapterManager;
    private Context mContext;
    //endregion

    public NativeSyncController(Context context) {
        this.mContext = context;
        this.adapterManager = RemoteSyncAdapterManager.getInstance();

    }

    /**
     * init() will initialize Native Client Engine stub
     * It will inturn initialize native client engine using JNI method
     * Function to call nativeInit() with parameters populated
     *
     * @param groupName: group name
     * @param options: unused
     */
    @Override
    public void init(RemoteSyncAdapterManager.GroupName groupName, String options) {

        // group name must be set before the native init call
        this.groupName = groupName;
        // Each group gets its own private directory named "inflight_sync_" plus the group name, so
        // groups never share native storage.
        String path = mContext.getDir("inflight_sync_" + groupName.toString(), Context.MODE_PRIVATE).getPath();
        // init must run before any other method. pull, push and the availability checks all use
        // groupName and fail on null.
        nativeInit(groupName.toString(), path);

    }

    /**
     * registerAdapterOptions():
     * It will inturn register remote adapter options using JNI method
     */
    @Override
    public void registerSeatAdapterOption() {
        Log.v(TAG, "registerAdapterOptions");
        nativeRegisterSeatAdapterOptions();
    }

    /**
     * unregisterAdapterOptions():
     * It will inturn unregister remote adapter options using JNI method
     */
    @Override
    public void unregisterSeatAdapterOption() {
        Log.v(TAG, "unregisterAdapterOptions");
        nativeUnregisterSeatAdapterOptions();
    }

    /**
     * isSyncable():
     * It will return true/false based on adapter state
     */
    @Override
    public boolean seatAdapterIsSyncable() {
        Log.v(TAG, "isSyncable");
        return nativeSeatAdapterIsSyncable();
    }

    /**
     * sync():
     * Runs a sync using JNI method and returns its results
     */
    @Override
    public String seatAdapterSync() {
        long start = System.currentTimeMillis();
        String results = nativeSeatAdapterSync();
        long elapsed = System.currentTimeMillis() - start;
        // Integer division logs whole seconds, so 1999 ms shows as 1.
        Log.v(TAG, "sync took: " + elapsed / 1000);
        Log.v(TAG, "sync results: " + results);
        return results;
    }

    /**
     * getConflicts():
     * getConflicts allows any sub service to retrieve the conflict items
     * It function will return the string value of the conflict items
     */
    @Override
    public String seatAdapterGetConflicts() {
        String conflict = nativeSeatAdapterGetConflicts();
        Log.v(TAG, "getConflicts: " + conflict);
        return conflict;
    }

    /**
     * hasConflicts():
     * hasConflicts allows any sub service to check whether it contains conflict or not
     * It function will return a boolean value
     * true -> if service contains any conflict information
     * false -> if service doesn't contains any conflict information
     */
    @Override
    public boolean seatAdapterHasConflicts() {
        Log.v(TAG, "hasConflicts");
        return nativeSeatAdapterHasConflicts();
    }

    /**
     * resolveConflict():
     * Resolves the conflict for the given key with the given value
     * It function will return a string value
     */
    @Override
    public String seatAdapterResolveConflict(String key, String value) {
        Log.v(TAG, "resolveConflict: " + key + ", value: " + value);
        return nativeSeatAdapterResolveConflict(key, value);
    }

    /**
     * getConflictSnapshot():
     * Retrieves the existing snapshot of the conflict
     * It function will return a string value
     */
    @Override
    public String seatAdapterGetConflictSnapshots(String groupName) {
        Log.v(TAG, "conflict snapshot for: " + groupName);
        String snapshot = nativeSeatAdapterGetConflictSnapshots(groupName);
        Log.v(TAG, "conflict snapshot received: " + snapshot);
        return snapshot;
    }

    /**
     * setKeyValue():
     * Sets the value for given key
     * It function will return the SyncClientResult for the native result code
     */
    @Override
    public SyncClientResult seatAdapterSetKeyValue(String key, String value) {
        Log.v(TAG, "setKeyValue: " + key + ", value: " + value);
        int retval = nativeSeatAdapterSetKeyValue(key, value);
        // The native return code is used directly as an ordinal, so native codes must follow
        // SyncClientResult's declaration order. A code outside that range throws
        // ArrayIndexOutOfBoundsException.
        return SyncClientResult.values()[retval];
    }

    /**
     * getKeyValue():
     * getKeyValue function will get and return the value for a given key
     * Param key -> key provided during init time
     * String the value of string type
     */
    @Override
    public String seatAdapterGet(String key) {
        Log.e(TAG, "getValue: " + key);
        String retval = nativeSeatAdapterGetValue(key);
        Log.e(TAG, "getValue result: " + retval);
        return retval;
    }

    /**
     * removeKeys():
     * removeKeys function will remove seat adapter keys
     * Param keysToRemove -> list of key(s) provided during init time
     * It function will return the SyncClientResult for the native result code
     */
    @Override
    public SyncClientResult seatAdapterRemoveKeys(List<String> keysToRemove) {
        // A presized array lets toArray fill it in place. An empty list passes an empty array to
        // native code.
        String[] keysArr = new String[keysToRemove.size()];
        keysArr = keysToRemove.toArray(keysArr);
        int retval = nativeSeatAdapterRemoveKeys(keysArr);
        return SyncClientResult.values()[retval];

    }

    /**
     * clearRefs():
     * All global VM references are released by this method
     * To be called during sub services "clear" call
     */
    @Override
    public void clearRefs() {
        nativeClearRefs();
    }

    public String onNativeSeatAdapterPullCallbackTriggered(String baseTransactionId, int count) {
        Log.v(TAG, "onNativePullCallbackTriggered: " + baseTransactionId);
        return pull(baseTransactionId, count);
    }

    /**
     * pull():
     * method that is called to fetch transactions from the active adapter
     */
    @Override
    public String pull(String baseTransactionId, int count) {
        Log.v(TAG, "pull: " + baseTransactionId + ", count: " + count);
        adaptersByType = adapterManager.getAdapter(groupName);

        // pull only from active adapter
        activeAdapter = null;
        for (IRemoteSyncAdapter adapter : adaptersByType.values()) {
            if (adapter.isAvailable() && adapter.isActive()) {
                activeAdapter = adapter;
            }
        }

        if (activeAdapter != null) {
            long start = System.currentTimeMillis();
            IRemoteSyncAdapter adapter = activeAdapter;

            Bundle request = new Bundle();
            request.putString("methodname", "pullTransactions");
            request.putString("base_transaction_id", baseTransactionId);
            // The enum constant's name in lower case is sent as the group name.
            request.putString("group_name", groupName.name().toLowerCase());
            request.putInt("count", count);

            String transactionResponse = adapter.sendRequest(request);

            long elapsed = System.currentTimeMillis() - start;
            Log.v(TAG, "Pull transactions took: " + elapsed / 1000);
            Log.v(TAG, "Pull transactions response: " + transactionResponse);
            return transactionResponse;
        }
        // With no adapter, an empty JSON object "{}" is returned instead of null.
        return (new JSONObject()).toString();
    }


    public int onNativeSeatAdapterPushCallbackTriggered(String transactions, String headId, String tailId) {
        Log.v(TAG, "onNativePushCallbackTriggered: " + transactions + ", head_id = " + headId + ", tailId = " + tailId);
        try {
            // A null or empty transactions string skips push and reports BAD_RESPONSE. Any
            // exception from push maps to the same result. The value travels as an ordinal, so the
            // enum order must not change.
            if (transactions != null && transactions.isEmpty() == false) {
                return push(transactions, headId, tailId).ordinal();
            }
        } catch (Exception ex) {
            Log.exception(ex);
        }

        return RemoteAdapterResult.SYNC_CLIENT_ERROR_BAD_RESPONSE.ordinal();
    }

    /**
     * push():
     * invoked by nativeClientEngine to push local transactions to remote
     */
    @Override
    public RemoteAdapterResult push(String transactions, String headId, String tailId) {
        adaptersByType = adapterManager.getAdapter(groupName);
        // Stays -1 when the response has neither data.code nor error.code, which ends in
        // CONNECTION_ERROR below.
        int errorCode = -1;

        // push only to active adapter
        activeAdapter = null;
        for (IRemoteSyncAdapter adapter : adaptersByType.values()) {
            if (adapter.isAvailable() && adapter.isActive()) {
                activeAdapter = adapter;
            }
        }

        IRemoteSyncAdapter adapter = activeAdapter;
        if (adapter != null) {
            Bundle request = new Bundle();
            request.putString("methodname", "pushTransactions");
            request.putString("transactions", transactions);
            request.putString("group_name", groupName.name().toLowerCase());
            request.putString("h_id", headId);
            request.putString("t_id", tailId);
            String pushResponse = adapter.sendRequest(request);
            Log.v(TAG, "Push transactions response: " + pushResponse);

            try {
                JSONObject responseJson = new JSONObject(pushResponse);
                if (responseJson.has("data")) {
                    // The member is read as text and parsed again as a JSON object.
                    JSONObject responseData = new JSONObject(responseJson.getString("data"));
                    if (responseData.has("code")) {
                        errorCode = responseData.getInt("code");
                    }
                    Log.v(TAG, "Push transactions data response: " + errorCode);
                } else if (responseJson.has("error")) {
                    JSONObject responseError = new JSONObject(responseJson.getString("error"));
                    if (responseError.has("code")) {
                        errorCode = responseError.getInt("code");
                    }
                    Log.v(TAG, "Push transactions error response: " + errorCode);
                }

                // Mapping: 200 is success, 201 is TID_NOT_FOUND, 400 is connection error and 401
                // is NEED_PULL. Any other code, an unparsable response or no adapter yields
                // CONNECTION_ERROR.
                if (errorCode == 200) {
                    return RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_SUCCESS;
                } else if (errorCode == 201) {
                    return RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_TID_NOT_FOUND;
                } else if (errorCode == 400) {
                    return RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_CONNECTION_ERROR;
                } else if (errorCode == 401) {
                    return RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_NEED_PULL;
                }
            } catch (JSONException e) {
                Log.exception(e);
            }
        }
        return RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_CONNECTION_ERROR;
    }

    public String onNativeSeatAdapterPullSnapshotCallbackTriggered() {
        Log.v(TAG, "onNativePullSnapshotCallbackTriggered: ");
        return pullSnapshot();
    }

    /**
     * pullSnapshot():
     * method that is called to pull snapshot
     */
    @Override
    public String pullSnapshot() {
        adaptersByType = adapterManager.getAdapter(groupName);

        // pull only from active adapter
        activeAdapter = null;
        for (IRemoteSyncAdapter adapter : adaptersByType.values()) {
            if (adapter.isAvailable() && adapter.isActive()) {
                activeAdapter = adapter;
            }
        }

        IRemoteSyncAdapter adapter = activeAdapter;
        if (adapter != null) {
            try {
                Bundle request = new Bundle();
                request.putString("methodname", "pullSnapshot");
                request.putString("group_name", groupName.name().toLowerCase());
                String pullSnapshotResponse = adapter.sendRequest(request);

                Log.v(TAG, "Pull snapshot response: " + pullSnapshotResponse);

                JSONObject responseJson = new JSONObject(pullSnapshotResponse);
                // Only the contents of "data" are returned. A missing member or a parse failure
                // yields "{}".
                if (responseJson.has("data")) {
                    String dataString = responseJson.getString("data");
                    JSONObject dataJson = new JSONObject(dataString);
                    Log.v(TAG, "Pull snapshot data response: " + dataJson);
                    return dataJson.toString();
                }
            } catch (JSONException e) {
                Log.exception(e);
            }
        }
        return (new JSONObject()).toString();
    }

    public int onNativeSeatAdapterPushSnapshotCallbackTriggered(String snapshot) {
        Log.v(TAG, "onNativePushSnapshotCallbackTriggered: " + snapshot);

        try {
            if (snapshot != null && snapshot.isEmpty() == false) {
                // A null or empty snapshot, or any exception, is reported as BAD_RESPONSE by
                // ordinal.
                return pushSnapshot(snapshot).ordinal();
            }
        } catch (Exception ex) {
            Log.exception(ex);
        }

        return RemoteAdapterResult.SYNC_CLIENT_ERROR_BAD_RESPONSE.ordinal();
    }

    /**
     * pushSnapshot():
     * method that is called to push snapshot
     */
    @Override
    public RemoteAdapterResult pushSnapshot(String snapshot) {
        adaptersByType = adapterManager.getAdapter(groupName);

        // push only to active adapter
        activeAdapter = null;
        for (IRemoteSyncAdapter adapter : adaptersByType.values()) {
            if (adapter.isAvailable() && adapter.isActive()) {
                activeAdapter = adapter;
            }
        }

        IRemoteSyncAdapter adapter = activeAdapter;
        if (adapter != null) {
            Bundle request = new Bundle();
            request.putString("methodname", "pushSnapshot");
            request.putString("group_name", groupName.name().toLowerCase());
            request.putString("snapshot", snapshot);

            String pushSnapshotResponse = adapter.sendRequest(request);
            Log.v(TAG, "Push snapshot response: " + pushSnapshotResponse);
            try {
                // Read as push reads its answer: the code of "data" or "error", mapped the same way.
                JSONObject responseJson = new JSONObject(pushSnapshotResponse);
                String member = responseJson.has("data") ? "data" : "error";
                int errorCode = new JSONObject(responseJson.optString(member, "{}")).optInt("code", -1);
                if (errorCode == 200) {
                    return RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_SUCCESS;
                } else if (errorCode == 201) {
                    return RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_TID_NOT_FOUND;
                } else if (errorCode == 401) {
                    return RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_NEED_PULL;
                }
            } catch (JSONException e) {
                Log.exception(e);
            }
            return RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_CONNECTION_ERROR;
        }

        // No adapter yields NOT_FOUND here, whereas push reports CONNECTION_ERROR in that case.
        return RemoteAdapterResult.SYNC_CLIENT_REMOTE_ADAPTER_NOT_FOUND;
    }

    public boolean onNativeSeatAdapterIsAvailableCallbackTriggered() {
        return isAvailable();
    }

    /**
     * isAvailable():
     * Method that will return true if the active remote adapter is online
     */
    @Override
    public boolean isAvailable() {
        adaptersByType = adapterManager.getAdapter(groupName);

        // need check only for the current active adapter
        activeAdapter = null;
        for (IRemoteSyncAdapter adapter : adaptersByType.values()) {
            if (adapter.isAvailable() && adapter.isActive()) {
                activeAdapter = adapter;
            }
        }

        IRemoteSyncAdapter adapter = activeAdapter;
        if (adapter != null) {
            return adapter.isAvailable();
        }
        return false;
    }

    public boolean onNativeSeatAdapterIsReliableCallbackTriggered() {
        return isReliable();
    }

    /**
     * isReliable():
     * Method that will return true if the active remote adapter is online
     */
    @Override
    public boolean isReliable() {
        adaptersByType = adapterManager.getAdapter(groupName);

        // need check only for the current active adapter
        activeAdapter = null;
        for (IRemoteSyncAdapter adapter : adaptersByType.values()) {
            if (adapter.isAvailable() && adapter.isActive()) {
                activeAdapter = adapter;
            }
        }

        IRemoteSyncAdapter adapter = activeAdapter;
        if (adapter != null) {
            return adapter.isAvailable();
        }
        return false;
    }

    public int onNativeSeatAdapterGetPriorityCallbackTriggered() {
        return getPriority();
    }

    /**
     * getPriority():
     * Method that will return priority of the active remote adapter, or -1 if there is none
     */
    @Override
    public int getPriority() {
        adaptersByType = adapterManager.getAdapter(groupName);

        // need to get the priority only from the current active adapter
        activeAdapter = null;
        for (IRemoteSyncAdapter adapter : adaptersByType.values()) {
            if (adapter.isAvailable() && adapter.isActive()) {
                activeAdapter = adapter;
            }
        }

        IRemoteSyncAdapter adapter = activeAdapter;
        if (adapter != null) {
            return adapter.getPriority();
        }

        // -1 signals that no adapter has been selected.
        return -1;
    }

    //region native methods
    private native void nativeInit(String groupName, String path);

    private native void nativeClearRefs();

    private native void nativeRegisterSeatAdapterOptions();

    private native void nativeUnregisterSeatAdapterOptions();

    private native boolean nativeSeatAdapterIsSyncable();

    private native int nativeSeatAdapterRemoveKeys(String[] keysToRemove);

    private native int nativeSeatAdapterSetKeyValue(String key, String value);

    private native String nativeSeatAdapterGetValue(String key);

    private native String nativeSeatAdapterSync();

    private native String nativeSeatAdapterGetConflicts();

    private native boolean nativeSeatAdapterHasConflicts();

    private native String nativeSeatAdapterResolveConflict(String key, String value);

    private native String nativeSeatAdapterGetConflictSnapshots(String groupName);

    // endregion
}
