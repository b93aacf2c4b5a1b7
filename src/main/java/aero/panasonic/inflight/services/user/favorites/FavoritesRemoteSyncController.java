/*
 * Keeps the favorites list in memory. After each change it serializes the whole list to JSON and
 * passes it to a background handler thread, which broadcasts it through a PendingIntent to the
 * core service. Remote add and remove messages arrive through the FavoritesSyncNotificationManager
 * subscription. They are applied through the same add and remove methods, so they are broadcast
 * again, and are then reported to the seat listener on the thread that built the controller. The
 * sync thread holds messages until its looper is ready, and onStop tears it down and drops the
 * context.
 */
package aero.panasonic.inflight.services.user.favorites;

import aero.panasonic.inflight.services.user.utils.RemoteMessageReceivedListener;
import aero.panasonic.inflight.services.user.utils.syncfavoritescallbackmanager.FavoritesSyncNotificationManager;
import aero.panasonic.inflight.services.utils.FileUtil;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RemoteSyncIntentExtras;
import aero.panasonic.inflight.services.utils.RemoteSyncOperationType;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Favorites controller that mirrors every change of the list to the IFE core service
 * as a remote sync broadcast, and forwards remote add/remove events to the
 * FavoritesListV1.SeatFavoritesListUpdateListener.
 */
class FavoritesRemoteSyncController extends FavoritesSyncController implements RemoteMessageReceivedListener {

    private static final String TAG = FavoritesRemoteSyncController.class.getSimpleName();
    private Context mContext;
    private FavoritesSyncThread syncThread;
    private ArrayList<FavoriteItem> items;

    private long mCurrentThreadId;
    /**
     * Bound to the looper of the constructing thread, so seat listener callbacks always run there
     * rather than on the thread that delivered the remote message.
     */
    private Handler mClientHandler;
    /**
     * Key for both subscribe and unsubscribe, so it must not change between the two calls.
     */
    private final int subscriberId;
    FavoritesListV1.SeatFavoritesListUpdateListener seatListUpdateListener;

    FavoritesRemoteSyncController(Context context) {
        mContext = context.getApplicationContext();
        subscriberId = this.hashCode();
        items = new ArrayList<>();
        mCurrentThreadId = -1;
        // Thread ids are positive, so this test always passes against the -1 just assigned. The
        // no-argument Handler therefore needs the constructing thread to have a Looper.
        if(Thread.currentThread().getId() != mCurrentThreadId){
            mClientHandler = new Handler();
            mCurrentThreadId = Thread.currentThread().getId();
        }
        // Started at once; requests sent before its looper is prepared wait in its pending list
        // instead of being lost.
        syncThread = new FavoritesSyncThread(mContext);
        syncThread.start();
        // Subscribing last means remote messages arrive only after the list, the client handler
        // and the sync thread exist.
        FavoritesSyncNotificationManager.getInstance().subscribe(subscriberId, this);
    }

    @Override
    protected void populateFavoritesFromJson(JSONArray favs){
        // Replaces the list wholesale and then broadcasts the full new list.
        items = jsonToList(favs);
        // syncThread is null after onStop, so later changes stay local and are not broadcast.
        if(syncThread != null) {
            syncThread.sendRequestMessage(toSerializedData().toString());
        }
    }

    @Override
    protected void setSeatFavoritesListUpdateListener(FavoritesListV1.SeatFavoritesListUpdateListener listener) {
        this.seatListUpdateListener = listener;
    }

    @Override
    protected void setRemoteFavoritesListUpdateListener(FavoritesListV1.RemoteFavoritesListUpdateListener listener) {
        // no OP in remote controller
    }

    @Override
    protected boolean restoreFromDisk() {
        Log.v(TAG, "restoreFromDisk: " + mContext);
        try {
            // A missing file goes to the FileNotFoundException branch, which broadcasts the
            // unchanged current list and returns false. Bad JSON keeps the old list, sends nothing
            // and also returns false.
            FileInputStream fileInputStream = mContext.openFileInput(FavoritesListV1.STORED_FILE_NAME);
            JSONArray jsonArray;
            jsonArray = new JSONArray(
                    FileUtil.inputStreamToString(fileInputStream)
            );
            items = jsonToList(jsonArray);
            if(syncThread != null) {
                syncThread.sendRequestMessage(toSerializedData().toString());
            }
            return true;
        } catch (FileNotFoundException e) {
            android.util.Log.w(TAG, "FileNotFoundException: Favorites List file was not found on disk."
                    + "Verify the Favorites List was saved previously through a successful call to "
                    + "FavoritesListV1.saveToDisk(Context)");
            if(syncThread != null) {
                syncThread.sendRequestMessage(toSerializedData().toString());
            }
        } catch (JSONException e) {
            android.util.Log.e(TAG, e.getMessage());
        }
        return false;
    }

    @Override
    protected void restoreFromDisk(ArrayList<FavoriteItem> items) {
        // Stored by reference, so later changes the caller makes to the passed list also change
        // this controller's list.
        this.items = items;
        if(syncThread != null) {
            syncThread.sendRequestMessage(toSerializedData().toString());
        }
    }

    @Override
    protected void saveToDisk() {
        // MODE_PRIVATE overwrites any previous file. try-with-resources closes the stream even
        // when write fails, and the bytes use the platform default charset.
        try (OutputStream outputStream = mContext
                    .openFileOutput(FavoritesListV1.STORED_FILE_NAME,
                            Context.MODE_PRIVATE)) {
            outputStream.write(toSerializedData().toString().getBytes());
        } catch (FileNotFoundException e) {
            android.util.Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            android.util.Log.e(TAG, e.getMessage());
        }
    }

    @Override
    public List<FavoriteItem> getItems() {
        // Returns the live list, not a copy, so callers that change it bypass the broadcast.
        return items;
    }

    @Override
    protected ArrayList<FavoriteItem> getItemsByContentType(String type) {
        ArrayList<FavoriteItem> result = new ArrayList<>();
        for (FavoriteItem item : this.items) {
            // Case-insensitive match, so a type of "Movie" selects items whose content type is
            // "movie".
            if(item.getContentType().equalsIgnoreCase(type)){
                result.add(item);
            }
        }
        return result;
    }

    @Override
    protected int add(List<FavoriteItem> items) {
        // Duplicates are found by equals against the current list. An item repeated in the input
        // is added once, because the second copy is already present. The whole list is broadcast
        // once after the loop even if nothing was added, and 0 is returned in every case.
        for (FavoriteItem favoriteItem: items) {
            if (!this.items.contains(favoriteItem)){
                this.items.add(favoriteItem);
            }
        }
        if(syncThread != null)
            syncThread.sendRequestMessage(toSerializedData().toString());
        return 0;
    }

    @Override
    protected boolean add(FavoriteItem item) {
        // Unlike the list variant, a single add broadcasts only when the item was actually
        // inserted.
        if (!this.items.contains(item)){
            this.items.add(item);
            if(syncThread != null)
                syncThread.sendRequestMessage(toSerializedData().toString());
            return true;
        }
        return false;
    }

    @Override
    protected boolean remove(FavoriteItem item) {
        // Broadcasts even when the item was not present, so the returned flag is the only sign
        // that nothing changed.
        boolean removed = items.remove(item);
        if(syncThread != null)
            syncThread.sendRequestMessage(toSerializedData().toString());
        return removed;
    }

    @Override
    protected boolean remove(String uri) {
        // Matches by FavoriteItem equality against a probe item built from the uri alone.
        boolean removed = items.remove(new FavoriteItem(uri));
        if(syncThread != null)
            syncThread.sendRequestMessage(toSerializedData().toString());
        return removed;
    }

    @Override
    protected void remove(int position) {
        // An out-of-range position throws IndexOutOfBoundsException here, before any broadcast.
        items.remove(position);
        if(syncThread != null)
            syncThread.sendRequestMessage(toSerializedData().toString());
    }

    @Override
    protected void clear() {
        items.clear();
        if(syncThread != null)
            syncThread.sendRequestMessage(toSerializedData().toString());
    }

    @Override
    public void populateFavorites(ArrayList<FavoriteItem> list) {
        // Takes the caller's list by reference, as restoreFromDisk(ArrayList) does.
        this.items = list;
        if(syncThread != null)
            syncThread.sendRequestMessage(toSerializedData().toString());
    }


    @Override
    protected String toSerializedData(List<FavoriteItem> items) {
        // Serializes the passed list, not the controller's own list.
        JSONArray jsonArray = new JSONArray();
        for(FavoriteItem item: items){
            jsonArray.put(item.toJson());
        }
        return jsonArray.toString();
    }

    @Override
    protected String toSerializedData(FavoriteItem item) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(item.toJson());
        return jsonArray.toString();
    }

    @Override
    protected JSONArray toSerializedData() {
        // Callers turn this array into a string before handing it to the sync thread.
        JSONArray jsonArray = new JSONArray();
        for(FavoriteItem item: items){
            jsonArray.put(item.toJson());
        }
        return jsonArray;
    }

    @Override
    public String toString() {
        String signature = "";
        for(FavoriteItem item: items){
            // Each uri is followed by a newline; an empty list yields an empty string.
            signature += item.getMediaUri()+"\n";
        }
        return signature;
    }

    @Override
    public void onRemoteMessageReceived(final Bundle data) {
        Log.v(TAG, "onRemoteMessageReceived : " + data);
        try {
            // A missing event name gives null, and switching on a null enum throws
            // NullPointerException, which the generic catch below logs.
            final RemoteSyncIntentExtras operationType =
                    (RemoteSyncIntentExtras) data.getSerializable(RemoteSyncIntentExtras.EVENT_NAME.getKeyName());
            final String json = data.getString(RemoteSyncIntentExtras.JSON_LIST.getKeyName());
            final ArrayList<FavoriteItem> list;
            // Malformed JSON throws before any change, so nothing is applied and the listener is
            // not notified.
            list = jsonToList(new JSONArray(json));
            Log.v(TAG, "onRemoteMessageReceived : " + operationType);
            switch (operationType){
                // Only REQUEST_ADD and REQUEST_REMOVE change the list, and both re-broadcast the
                // resulting list. REQUEST_ADD_ALL and REQUEST_REMOVE_ALL reach the listener below
                // without changing the list.
                case REQUEST_ADD:
                    Log.v(TAG, "addItems : " + list);
                    add(list);
                    break;
                case REQUEST_REMOVE:
                    removeItems(list);
                    break;
                default:
                    break;
            }
            // The listener is checked again inside run, because it can be cleared between posting
            // and running.
            if(mClientHandler != null && seatListUpdateListener != null) {
                Log.v(TAG, "Posting Remote FavoritesList Update event: operation: " + operationType + " , " + list);
                mClientHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        if (seatListUpdateListener != null) {
                            // For example, a REQUEST_ADD_ALL message leaves the list as it was but
                            // still calls onFavoriteItemsAdded with the received items.
                            if(operationType == RemoteSyncIntentExtras.REQUEST_ADD || operationType == RemoteSyncIntentExtras.REQUEST_ADD_ALL)
                                seatListUpdateListener.onFavoriteItemsAdded(list);
                            if(operationType == RemoteSyncIntentExtras.REQUEST_REMOVE || operationType == RemoteSyncIntentExtras.REQUEST_REMOVE_ALL)
                                seatListUpdateListener.onFavoriteItemsRemoved(list);
                        }
                    }
                });
            }
        } catch (JSONException e) {
            Log.e(TAG, "Exception occurred while adding items: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

    }

    private void removeItems(List<FavoriteItem> list){
        Log.v(TAG, "removeItems : " + list);
        for (FavoriteItem item: list) {
            // Each remove broadcasts separately, so removing three items sends three full-list
            // broadcasts.
            remove(item);
        }
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    @Override
    public void onStop() {
        Log.v(TAG, "onStop()");
        // quit stops the looper and discards undelivered messages. cleanup then nulls the handler,
        // so later sendRequestMessage calls would only queue.
        if(syncThread != null){
            syncThread.quit();
            syncThread.cleanup();
            syncThread = null;
        }
        // Uses the same id as in the constructor. A second onStop, for example from finalize, only
        // repeats this unsubscribe.
        FavoritesSyncNotificationManager.getInstance().unsubscribe(subscriberId);
        // Disk methods and the FileNotFoundException path go through mContext, so they are not
        // usable after this point.
        mContext = null;
        super.onStop();
    }

    @Override
    protected void finalize() throws Throwable {
        // Runs onStop if the object is collected without an explicit stop, releasing the thread
        // and the subscription.
        onStop();
        super.finalize();
    }

    /**
     * Background-priority HandlerThread that owns the RequestHandler created on its own looper.
     */
    private static class FavoritesSyncThread extends HandlerThread {

        private static final String TAG = FavoritesSyncThread.class.getSimpleName();
        private Context mContext;
        private RequestHandler requestHandler;
        /**
         * Guarded by this object's monitor. It holds messages sent before onLooperPrepared created
         * the handler.
         */
        private List<Message> pendingMessages = new ArrayList<>();

        public FavoritesSyncThread(Context context) {
            super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
            mContext = context;
        }

        // Synchronized as sendRequestMessage is, so no message is added to the list after it was
        // drained, and the handler is seen by the other threads once set.
        @Override
        protected synchronized void onLooperPrepared() {
            super.onLooperPrepared();
            // Messages are handed over in arrival order, so the last queued list is also the last
            // one broadcast.
            requestHandler = new RequestHandler(getLooper(), mContext);
            Log.v(TAG, "onLooperPrepared().. " + requestHandler +
                    ": MessageQueue size: " + pendingMessages.size());
            // Deliver messages queued before the looper was ready
            while(!pendingMessages.isEmpty()){
                requestHandler.sendMessage(pendingMessages.remove(0));
            }

        }
        /**
         * Removes only set and cancel messages, then drops the handler. Remote message requests
         * still in the queue are not removed here.
         */
        protected final synchronized void cleanup() {
            if (requestHandler != null) {
                requestHandler.removeMessages(RequestHandler.MessageId.MsgCancelRequest.ordinal());
                requestHandler.removeMessages(RequestHandler.MessageId.MsgSendSetRequest.ordinal());
                this.requestHandler = null;
            }
        }
        public final synchronized void sendRequestMessage(String json) {
            Log.v(TAG, "sendRequestMessage() " + json);
            // The JSON travels in obj. The empty Bundle is attached but not read by the handler.
            final Message msg = new Message();
            msg.obj = json;
            final Bundle data = new Bundle();
            Log.v(TAG, "sending event update as remote message" + requestHandler);
            // The what code is the enum ordinal, which handleMessage maps back with values().
            msg.what = RequestHandler.MessageId.MsgSendRemoteMessageRequest.ordinal();
            msg.setData(data);
            if (requestHandler != null) {
                Log.v(TAG, "sendRequestMessage() to handler: ");
                requestHandler.sendMessage(msg);
            }else{
                // Queued rather than dropped while the looper is not ready or after cleanup.
                pendingMessages.add(msg);
            }
        }



    }

    /**
     * Runs on the sync thread's looper, so broadcasting never blocks the caller that changed the
     * list.
     */
    private static class RequestHandler extends Handler {
        private static final String TAG = RequestHandler.class.getSimpleName();
        private Context mContext;

        
        /**
         * Ordinals serve as message codes, so reordering constants changes the codes. Only
         * MsgSendRemoteMessageRequest is acted on.
         */
        public enum MessageId {
            MsgSendSetRequest,
            MsgSendRemoteMessageRequest,
            MsgCancelRequest;
        }

        public RequestHandler(final Looper looper, Context context) {
            super(looper);
            mContext =  context;
        }

        @Override
        public final void handleMessage(
                final Message msg) {
            Log.v(TAG, "handleMessage() "+msg.toString());
            // A what value outside the enum range throws ArrayIndexOutOfBoundsException.
            final MessageId messageId = MessageId.values()[msg.what];
            String jsonList = (String) msg.obj;
            switch (messageId) {
                case MsgSendRemoteMessageRequest:
                    try {
                        final RemoteSyncIntentExtras operationType =
                                RemoteSyncIntentExtras.EVENT_DATA_UPDATE_FAVORITES_LIST;
                        final Intent intent = new Intent();
                        // Implicit broadcast identified only by this action string.
                        intent.setAction("aero.panasonic.inflight.services.ifecoreservice");

                        intent.putExtra(RemoteSyncIntentExtras.EVENT_NAME.getKeyName(), operationType);

                        intent.putExtra(RemoteSyncIntentExtras.OPERATION_TYPE.getKeyName(),
                                RemoteSyncOperationType.SYNC_FAVORITES.getOperationTypeId());

                        // The nested bundle carries the event name, the JSON list and the receiver
                        // class name to the service.
                        final Bundle msgData = new Bundle();
                        msgData.putSerializable(RemoteSyncIntentExtras.EVENT_NAME.getKeyName(),
                                RemoteSyncIntentExtras.EVENT_DATA_UPDATE_FAVORITES_LIST);
                        msgData.putString(RemoteSyncIntentExtras.JSON_LIST.getKeyName(), jsonList);

                        String className = "aero.panasonic.inflight.services.user.utils" +
                                ".FavoritesSyncNotificationReceiver";
                        msgData.putString(RemoteSyncIntentExtras.EVENT_RECEIVER.getKeyName(), className);
                        intent.putExtra(RemoteSyncIntentExtras.EVENT_DATA.getKeyName(), msgData);
                        final PendingIntent pendingIntent;
                        // The request code is fixed, so the same PendingIntent is reused each
                        // time. FLAG_UPDATE_CURRENT replaces its extras with the latest list.
                        pendingIntent = PendingIntent.getBroadcast(mContext,
                                RemoteSyncIntentExtras.EVENT_DATA_UPDATE_FAVORITES_LIST.ordinal(),
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT);

                        // Sent from the sync thread. A cancelled intent is only logged, so that
                        // list update is lost.
                        pendingIntent.send();
                    } catch (PendingIntent.CanceledException e) {
                        Log.e(TAG, "PendingIntent.CanceledException: " + e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
