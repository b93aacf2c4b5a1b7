package aero.panasonic.inflight.services.user.favorites;

import aero.panasonic.inflight.services.user.utils.syncfavoritescallbackmanager.FavoritesSyncNotificationManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RemoteSyncIntentExtras;
import aero.panasonic.inflight.services.utils.RemoteSyncOperationType;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Forwards favorites requests to the remote favorites service through broadcasts sent from a
 * background {@link HandlerThread}. Requests made before the thread's looper is ready are buffered
 * and sent once it is prepared.
 */
class FavoritesRemoteSyncRequestController extends FavoritesSyncController {
    static final String TAG =
            FavoritesRemoteSyncRequestController.class.getSimpleName();

    private Context mContext;
    private int subscriberId;

    /**
     * String identifier of the FavoriteItem owner.
     */
    private String owner;

    /**
     * Thread for making requests in the background.
     */
    private FavoritesRequestThread requestThread;

    /**
     * Static, so the request thread's handler and every controller share one list. Each new
     * controller replaces it with an empty list, and each remote response replaces it again.
     */
    static ArrayList<FavoriteItem> favorites;

    private PendingIntent.OnFinished onFinished;
    private BlockingQueue<FavoriteItem> itemsToAdd;
    private BlockingQueue<FavoriteItem> itemsToRemove;
    FavoritesListV1.RemoteFavoritesListUpdateListener remoteListener;
    private long mCurrentThreadId;
    private Handler mClientHandler;

    FavoritesRemoteSyncRequestController(Context context, String owner) {
        super();

        // The application context is kept so the background thread does not hold a shorter-lived
        // context.
        this.mContext = context.getApplicationContext();
        // The identity hash is the key under which this controller receives remote messages from
        // the notification manager.
        this.subscriberId = this.hashCode();
        this.owner = owner;
        favorites = new ArrayList<>();
        // ArrayBlockingQueue.add throws IllegalStateException once 1000 items are held, so each
        // pending queue holds at most 1000 favorites.
        itemsToAdd = new ArrayBlockingQueue<>(1000);
        itemsToRemove = new ArrayBlockingQueue<>(1000);

        onFinished = new PendingIntent.OnFinished() {
            @Override
            public void onSendFinished(PendingIntent pendingIntent, Intent intent, int resultCode, String resultData,
                                       Bundle resultExtras) {

                String items = "";
                if (null != intent) {
                    Bundle data = intent.getBundleExtra(RemoteSyncIntentExtras.EVENT_DATA.getKeyName());
                    items = (null != data) ? data.getString(RemoteSyncIntentExtras.JSON_LIST.getKeyName()) : "";
                }

                // resultCode is indexed into RemoteSyncIntentExtras.values(), which relies on it
                // being the ordinal that broadcastToService passed to send().
                Log.d(TAG,  "Message sent: operation = " +
                        RemoteSyncIntentExtras.values()[resultCode] + ", Items: " + items);

            }
        };

        // Thread ids are never -1, so this check always passes. The client handler is always bound
        // to the constructing thread.
        mCurrentThreadId = -1;
        if (Thread.currentThread().getId() != mCurrentThreadId) {
            // Handler bound to the creating thread, used to post listener callbacks.
            mClientHandler = new Handler();
            mCurrentThreadId = Thread.currentThread().getId();
        }

        // The thread starts before its looper is ready. Calls made in that window are buffered in
        // pendingMessages and sent from onLooperPrepared.
        requestThread = new FavoritesRequestThread(mContext,
                owner, itemsToAdd, itemsToRemove, onFinished);
        requestThread.start();

        FavoritesSyncNotificationManager.getInstance().subscribe(subscriberId, this);
    }

    @Override
    protected void setSeatFavoritesListUpdateListener(FavoritesListV1.SeatFavoritesListUpdateListener listener) {

    }

    @Override
    protected void setRemoteFavoritesListUpdateListener(FavoritesListV1.RemoteFavoritesListUpdateListener listener) {
        remoteListener = listener;
    }

    private static class FavoritesRequestThread extends HandlerThread {
        private static final String TAG = FavoritesRequestThread.class.getSimpleName();
        private PendingIntent.OnFinished onFinished;
        private BlockingQueue<FavoriteItem> itemsToAdd;
        private BlockingQueue<FavoriteItem> itemsToRemove;
        private RequestHandler requestHandler;
        /**
         * Holds messages created while requestHandler is still null. They are replayed in call
         * order once the looper exists.
         */
        private List<Message> pendingMessages = new ArrayList<>();
        private Context mContext;
        private String owner;

        public FavoritesRequestThread(Context context, String owner,
                                      BlockingQueue<FavoriteItem> itemsToAdd,
                                      BlockingQueue<FavoriteItem> itemsToRemove,
                                      PendingIntent.OnFinished onFinished) {

            // Runs at background priority so broadcasting requests does not compete with the
            // caller's thread.
            super(TAG + ".HandlerThread", Process.THREAD_PRIORITY_BACKGROUND);

            this.mContext = context;
            this.owner = owner;
            this.itemsToAdd = itemsToAdd;
            this.itemsToRemove = itemsToRemove;
            this.onFinished = onFinished;
        }

        // Synchronized as every send method is, so no request is buffered after the drain, and
        // the handler is seen by the other threads once set.
        @Override
        protected synchronized void onLooperPrepared() {
            super.onLooperPrepared();
            requestHandler = new RequestHandler(getLooper(), mContext,
                    owner, itemsToAdd, itemsToRemove, onFinished);

            Log.v(TAG, "onLooperPrepared().. " + requestHandler + ": MessageQueue size: " + pendingMessages.size());

            // Removing from index 0 drains the buffer first-in, first-out, so buffered requests
            // reach the handler in the order they were made.
            while(!pendingMessages.isEmpty()) {
                requestHandler.sendMessage(pendingMessages.remove(0));
            }
        }

        /**
         * Drops every queued message kind and then nulls the handler. Any send call after this
         * goes into pendingMessages, which are replayed only in onLooperPrepared.
         */
        protected final synchronized void cleanup() {
            if(null != requestHandler) {
                requestHandler.removeMessages(RequestHandler.MessageId.MsgCancelRequest.ordinal());
                requestHandler.removeMessages(RequestHandler.MessageId.MsgSendRemoveRequest.ordinal());
                requestHandler.removeMessages(RequestHandler.MessageId.MsgSendRemoveAllRequest.ordinal());
                requestHandler.removeMessages(RequestHandler.MessageId.MsgSendAddRequest.ordinal());
                requestHandler.removeMessages(RequestHandler.MessageId.MsgSendAddAllRequest.ordinal());
                requestHandler.removeMessages(RequestHandler.MessageId.MsgSendPopulateFavoritesRequest.ordinal());
                requestHandler.removeMessages(RequestHandler.MessageId.MsgSendRemoteMessageRequest.ordinal());
                requestHandler = null;
            }
        }

        /**
         * Sends a request to the Handler to broadcast the given message to the remote favorites service.
         *
         *
         * @param remoteMessage {@link Bundle} containing all the necessary information to act upon.
         */
        protected final synchronized void sendRemoteMessage(Bundle remoteMessage){
            Log.v(TAG, "sendRequestMessage() " + remoteMessage);
            Message msg = new Message();
            msg.what = RequestHandler.MessageId.MsgSendRemoteMessageRequest.ordinal();
            msg.setData(remoteMessage);

            if(null != requestHandler) {
                requestHandler.sendMessage(msg);
            } else {
                pendingMessages.add(msg);
            }

        }

        /**
         * Sends a request to the Handler to replace the items to add with the given FavoriteItems and
         * send them to the remote favorites service.
         *
         *
         * @param jsonArrayList {@link JSONArray} containing all the FavoriteItems as JSON objects.
         */
        protected final synchronized void sendPopulateFavorites(JSONArray jsonArrayList){
            Log.v(TAG, "sendPopulateFavoritesRequest() " + jsonArrayList.toString());
            Message msg = new Message();
            msg.what = RequestHandler.MessageId.MsgSendPopulateFavoritesRequest.ordinal();
            msg.obj = jsonArrayList;

            if(null != requestHandler) {
                requestHandler.sendMessage(msg);
            } else {
                pendingMessages.add(msg);
            }

        }



        /**
         * Sends a request to the Handler to add to the remote FavoritesServer all of the FavoriteItems within
         * the parameter list.
         *
         * @param favoritesList list of FavoriteItems to add to the remote FavoritesServer
         */
        protected final synchronized void sendAddAll(List<FavoriteItem> favoritesList) {
            Log.v(TAG, "sendAddAllFavoritesRequest() " + favoritesList);
            Message msg = new Message();
            msg.what = RequestHandler.MessageId.MsgSendAddAllRequest.ordinal();
            msg.obj = favoritesList;

            if(null != requestHandler) {
                requestHandler.sendMessage(msg);
            } else {
                pendingMessages.add(msg);
            }

        }

        /**
         * Sends a request to the Handler to add to the remote FavoritesServer the provided FavoriteItem.
         *
         * @param item FavoritesItem object to add to the remote FavoritesServer
         */
        protected final synchronized void sendAdd(FavoriteItem item) {
            Log.v(TAG, "sendAddFavoritesRequest() " + item);
            Message msg = new Message();
            msg.what = RequestHandler.MessageId.MsgSendAddRequest.ordinal();
            msg.obj = item;

            if(null != requestHandler) {
                requestHandler.sendMessage(msg);
            } else {
                pendingMessages.add(msg);
            }

        }

        /**
         * Sends a request to the Handler to remove the given item from the favorites.
         *
         * @param item FavoritesItem to remove
         */
        protected final synchronized void sendRemove(FavoriteItem item) {
            Log.v(TAG, "sendRemoveRequestMessage() " + item);
            Message msg = new Message();
            msg.what = RequestHandler.MessageId.MsgSendRemoveRequest.ordinal();
            msg.obj = item;

            if(null != requestHandler) {
                requestHandler.sendMessage(msg);
            } else {
                pendingMessages.add(msg);
            }

        }

        /**
         * Sends a request to the Handler to remove the given item from the favorites.
         *
         * @param mediaUri media URI of the favorite item to remove
         */
        protected final synchronized void sendRemove(String mediaUri) {
            FavoriteItem item = new FavoriteItem(mediaUri);
            Log.v(TAG, "sendRemoveRequestMessage() " + item);
            Message msg = new Message();
            msg.what = RequestHandler.MessageId.MsgSendRemoveRequest.ordinal();
            msg.obj = item;

            if(null != requestHandler) {
                requestHandler.sendMessage(msg);
            } else {
                pendingMessages.add(msg);
            }

        }

        /**
         * Sends a request to the Handler to remove the favorite at the given index, if it exists.
         *
         */
        protected final synchronized void sendRemoveAt(int atIndex) {
            // The item is taken from favorites on the caller's thread when the request is made,
            // not when the handler runs. A negative index is not filtered, so favorites.get
            // throws.
            if(favorites.size() > atIndex) {
                FavoriteItem item = favorites.get(atIndex);

                Log.v(TAG, "sendRemoveRequestMessage() " + item);
                Message msg = new Message();
                msg.what = RequestHandler.MessageId.MsgSendRemoveRequest.ordinal();
                msg.obj = item;

                if(null != requestHandler) {
                    requestHandler.sendMessage(msg);
                } else {
                    pendingMessages.add(msg);
                }

            }

        }

        /**
         * Sends a request to the Handler to remove ALL favorites.
         *
         */
        protected final synchronized void sendClear() {
            Log.v(TAG, "sendClearFavoritesRequestMessage() ");
            Message msg = new Message();
            msg.what = RequestHandler.MessageId.MsgSendRemoveAllRequest.ordinal();

            if(null != requestHandler) {
                requestHandler.sendMessage(msg);
            } else {
                pendingMessages.add(msg);
            }

        }

    }

    static private class RequestHandler extends Handler {
        private static final String TAG = RequestHandler.class.getSimpleName();
        private Context mContext;
        private String owner;
        private PendingIntent.OnFinished onFinished;
        private BlockingQueue<FavoriteItem> itemsToAdd;
        private BlockingQueue<FavoriteItem> itemsToRemove;


        public enum MessageId {
            MsgSendPopulateFavoritesRequest,
            MsgSendAddRequest,
            MsgSendAddAllRequest,
            MsgSendRemoveRequest,
            MsgSendRemoveAllRequest,
            MsgSendRemoteMessageRequest,
            MsgCancelRequest
        }


        public RequestHandler(Looper looper, Context context, String owner,
                              BlockingQueue<FavoriteItem> itemsToAdd,
                              BlockingQueue<FavoriteItem> itemsToRemove,
                              PendingIntent.OnFinished onFinished) {
            super(looper);
            this.mContext = context;
            this.owner = owner;
            this.onFinished = onFinished;
            this.itemsToAdd = itemsToAdd;
            this.itemsToRemove = itemsToRemove;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.v(TAG, "handleMessage() " + msg.toString());
            FavoriteItem item;
            // msg.what must be a MessageId ordinal, so reordering the enum changes the meaning of
            // queued and buffered messages. MsgCancelRequest has no case and falls through with no
            // effect.
            MessageId id = MessageId.values()[msg.what];
            JSONArray jsonList;

            switch(id) {
                case MsgSendRemoteMessageRequest:
                    broadcastToService(msg.getData());
                    break;

                case MsgSendPopulateFavoritesRequest:
                    jsonList = (JSONArray) msg.obj;

                    if(null != jsonList) {
                        // This replaces the handler's pending-add queue instead of merging into
                        // it, so earlier pending additions are dropped. The broadcast then carries
                        // exactly the items parsed from jsonList.
                        itemsToAdd = toFavoriteQueue(jsonList);

                        broadcastToService(buildItemsToAddBundle(
                                RemoteSyncIntentExtras.REQUEST_ADD_ALL));
                    }

                    break;

                case MsgSendAddRequest:
                    item = (FavoriteItem) msg.obj;

                    Log.v(TAG, "add: " + favorites + ", items to add: " + itemsToAdd + ", items to remove: " + itemsToRemove);
                    // Skip items already in the favorites or already scheduled for addition, so the same
                    // FavoriteItem cannot be added again before it is removed.
                    if(!favorites.contains(item) && !itemsToAdd.contains(item)) {
                        Log.v(TAG, "add: " + favorites + ", items to add: " + itemsToAdd);
                        itemsToAdd.add(item);

                        // Adding an item cancels any removal of it that is still pending.
                        if(itemsToRemove.contains(item)) {
                            itemsToRemove.remove(item);
                        }

                        broadcastToService(buildItemsToAddBundle(
                                RemoteSyncIntentExtras.REQUEST_ADD));
                    }

                    break;

                case MsgSendAddAllRequest:
                    List<FavoriteItem> addList = (List<FavoriteItem>) msg.obj;
                    applyAddAll(addList);
                    break;

                case MsgSendRemoveRequest:
                    item = (FavoriteItem) msg.obj;

                    // The item is queued for removal at most once, and any pending addition of it
                    // is cancelled. The broadcast goes out even when it was already pending.
                    if(!itemsToRemove.contains(item)) {
                        itemsToRemove.add(item);
                    }

                    if(itemsToAdd.contains(item)) {
                        itemsToAdd.remove(item);
                    }

                    broadcastToService(buildItemsToRemoveBundle(
                            RemoteSyncIntentExtras.REQUEST_REMOVE));

                    break;

                case MsgSendRemoveAllRequest:
                    itemsToAdd.clear();
                    // Every current favorite is queued for removal, each at most once, as a single
                    // remove queues it.
                    for (FavoriteItem favorite : favorites) {
                        if (!itemsToRemove.contains(favorite)) {
                            itemsToRemove.add(favorite);
                        }
                    }

                    broadcastToService(buildItemsToRemoveBundle(
                            RemoteSyncIntentExtras.REQUEST_REMOVE_ALL));

                    break;
            }
        }


        private void applyAddAll(List<FavoriteItem> addList) {
            // Unlike a single add, items already in favorites are queued again here. Only
            // duplicates within the pending-add queue are skipped.
            for (FavoriteItem item : addList) {
                if(!itemsToAdd.contains(item)) {
                    itemsToAdd.add(item);
                }

                if(itemsToRemove.contains(item)) {
                    itemsToRemove.remove(item);
                }

            }

            broadcastToService(buildItemsToAddBundle(
                    RemoteSyncIntentExtras.REQUEST_ADD_ALL));

        }

        private static BlockingQueue<FavoriteItem> toFavoriteQueue(JSONArray jsonFavoriteArray) {
            BlockingQueue<FavoriteItem> favoriteItems =
                    new ArrayBlockingQueue<>(Math.max(jsonFavoriteArray.length(), 1000));

            try {
                for(int i=0; i<jsonFavoriteArray.length();i++) {
                    favoriteItems.add(new FavoriteItem(jsonFavoriteArray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }

            return favoriteItems;
        }

        /**
         * Sends this message to the service for processing.
         */
        private void broadcastToService (Bundle data) {
            PendingIntent pendingIntent;
            Intent intent;

            try {
                // Every bundle routed here must carry EVENT_NAME as a RemoteSyncIntentExtras
                // value. A missing name leaves eventName null, and eventName.ordinal() then
                // throws.
                RemoteSyncIntentExtras eventName = (RemoteSyncIntentExtras) data.getSerializable(RemoteSyncIntentExtras.EVENT_NAME.getKeyName());
                intent = new Intent();
                intent.setAction("aero.panasonic.inflight.services.ifecoreservice");
                intent.putExtra(RemoteSyncIntentExtras.EVENT_NAME.getKeyName(), eventName);
                intent.putExtra(RemoteSyncIntentExtras.OPERATION_TYPE.getKeyName(), RemoteSyncOperationType.SYNC_FAVORITES.getOperationTypeId());
                intent.putExtra(RemoteSyncIntentExtras.EVENT_DATA.getKeyName(), data);

                // The request code is the event ordinal. Intents with the same action and code map
                // to one PendingIntent, and FLAG_UPDATE_CURRENT overwrites its extras with this
                // call's data before the send below.
                pendingIntent = PendingIntent.getBroadcast(mContext, eventName.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

                // The event ordinal is passed as the result code, which onFinished reads back as a
                // RemoteSyncIntentExtras index. With a null handler, the callback runs on the
                // process's binder thread pool, not on this looper.
                pendingIntent.send(eventName.ordinal(), onFinished, null);

            } catch (PendingIntent.CanceledException e) {
                Log.e(TAG, "PendingIntent.CanceledException: " + e.getMessage());
            }

        }

        /**
         * The list always holds the whole pending-add queue, not just the new item. For example,
         * with A and B pending, adding C sends [A, B, C].
         */
        private Bundle buildItemsToAddBundle(RemoteSyncIntentExtras eventId) {
            JSONArray jsonData = new JSONArray();
            for (FavoriteItem item : itemsToAdd) {
                jsonData.put(item.toJson());
            }

            Bundle bundle = new Bundle();
            bundle.putString(RemoteSyncIntentExtras.PROPERTY_OWNER.getKeyName(), owner);
            bundle.putString(RemoteSyncIntentExtras.JSON_LIST.getKeyName(), jsonData.toString());
            bundle.putSerializable(RemoteSyncIntentExtras.EVENT_NAME.getKeyName(), eventId);

            return bundle;
        }

        /**
         * Likewise sends the whole pending-remove queue along with the owner and the event name.
         */
        private Bundle buildItemsToRemoveBundle(RemoteSyncIntentExtras eventId) {
            JSONArray jsonData = new JSONArray();
            for (FavoriteItem item : itemsToRemove) {
                jsonData.put(item.toJson());
            }

            Bundle bundle = new Bundle();
            bundle.putString(RemoteSyncIntentExtras.PROPERTY_OWNER.getKeyName(), owner);
            bundle.putString(RemoteSyncIntentExtras.JSON_LIST.getKeyName(), jsonData.toString());
            bundle.putSerializable(RemoteSyncIntentExtras.EVENT_NAME.getKeyName(), eventId);

            return bundle;
        }


    }

    /**
     * @return the current list of FavoriteItems
     */
    @Override
    public List<FavoriteItem> getItems() {
        return favorites;
    }

    @Override
    protected ArrayList<FavoriteItem> getItemsByContentType(String contentType) {
        ArrayList<FavoriteItem> results = new ArrayList<>();

        for(FavoriteItem item : favorites) {
            // Content types are compared without regard to case.
            if(item.getContentType().equalsIgnoreCase(contentType)) {
                results.add(item);
            }
        }

        return results;
    }

    @Override
    protected JSONArray toSerializedData() {
        return null;
    }

    @Override
    protected String toSerializedData(List<FavoriteItem> favoritesList) {
        JSONArray data = new JSONArray();
        for (FavoriteItem item : favoritesList) {
            data.put(item.toJson());
        }

        return data.toString();
    }

    @Override
    protected String toSerializedData(FavoriteItem item) {
        JSONArray data = new JSONArray();
        data.put(item.toJson());

        return data.toString();
    }

    @Override
    protected void restoreFromDisk(ArrayList<FavoriteItem> items) {
        //no-op
    }

    @Override
    protected void populateFavoritesFromJson(JSONArray jsonData) {
        // Send all items.
        if(null != requestThread) {
            requestThread.sendPopulateFavorites(jsonData);
        }
    }

    @Override
    protected boolean restoreFromDisk() {
        // Request all items from the remote service.
        if(null != requestThread) {
            requestThread.sendRemoteMessage(buildGetAllBundle());
        }

        // Always returns false, because the items arrive later through onRemoteMessageReceived.
        return false;
    }

    @Override
    protected void saveToDisk() {
        //no-op
    }

    /**
     * Requests the remote FavoriteServer to add all of the {@link FavoriteItem}s
     * specified within the given {@link List}
     *
     * @param favoritesList <List<FavoriteItem>
     *
     * @return always 0; the request is sent asynchronously
     */
    @Override
    protected int add(List<FavoriteItem> favoritesList) {

        // Send all items.
        if(null != requestThread) {
            requestThread.sendAddAll(favoritesList);
        }

        // The count is not known here, because the handler thread sends the request later.
        return 0;
    }

    /**
     * Adds a single element {@link FavoriteItem}
     *
     * @param item element to be added to remote FavoriteServer
     *
     * @return always false; the request is sent asynchronously
     */
    @Override
    protected boolean add(FavoriteItem item) {
        // Send the new item
        if(null != requestThread) {
            requestThread.sendAdd(item);
        }

        return false;
    }

    /**
     * Request from the remote FavoriteServer to remove the provided FavoriteItem from its persistent store.
     *
     * @param favoriteItem favorite item to remove
     */
    @Override
    protected boolean remove(FavoriteItem favoriteItem) {
        // Send the item to remove
        if(null != requestThread) {
            requestThread.sendRemove(favoriteItem);
        }

        return false;
    }

    /**
     * Request from the remote FavoriteServer to remove the provided FavoriteItem from its persistent store.
     *
     * @param favoriteItemMediaUri media URI of the favorite item to remove
     */
    @Override
    protected boolean remove(String favoriteItemMediaUri) {
        // Send the item to remove
        if(null != requestThread) {
            requestThread.sendRemove(favoriteItemMediaUri);
        }

        return false;
    }

    /**
     * Explicit Request to remove the FavoriteItem at the provided index.
     *
     * @param index index of the favorite to remove
     */
    @Override
    protected void remove(int index) {
        if(null != requestThread) {
            requestThread.sendRemoveAt(index);
        }
    }

    /**
     * Explicit Request to remove all favorites from the remote FavoritesServer.
     */
    @Override
    protected void clear() {
        if(null != requestThread) {
            requestThread.sendClear();
        }
    }

    /**
     * Sends a request to the remote FavoritesServer for all favorites.
     */
    @Override
    public void populateFavorites(ArrayList<FavoriteItem> items) {
        if (null != requestThread) {
            requestThread.sendRemoteMessage(buildGetAllBundle());
        }
    }


    private Bundle buildGetAllBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(RemoteSyncIntentExtras.PROPERTY_OWNER.getKeyName(), owner);
        // The get-all request also sends the current local favorites list as a JSON array.
        bundle.putString(RemoteSyncIntentExtras.JSON_LIST.getKeyName(), toSerializedData(favorites));
        bundle.putSerializable(RemoteSyncIntentExtras.EVENT_NAME.getKeyName(), RemoteSyncIntentExtras.REQUEST_GET_ALL);

        return bundle;
    }

    @Override
    public String toString() {
        String s = "";

        for(FavoriteItem favoriteItem : favorites) {
            // One media URI per line, each ending in a newline. An empty list gives an empty
            // string.
            s += favoriteItem.getMediaUri() + "\n";
        }

        return s;
    }

    @Override
    public void onRemoteMessageReceived(Bundle data) {
        Log.v(TAG, "onRemoteMessageReceived : " + data.getString(RemoteSyncIntentExtras.JSON_LIST.getKeyName()));
        try {
            // The remote list replaces the local favorites wholesale and settles every pending
            // removal: items it still contains are not resent, and items it no longer holds were
            // removed, so neither stays in the queue.
            JSONArray jsonData = new JSONArray(data.getString(RemoteSyncIntentExtras.JSON_LIST.getKeyName()));
            favorites = jsonToList(jsonData);
            itemsToRemove.clear();

            // Notify the listener that the remote favorites list has changed.
            if(null != mClientHandler && null != remoteListener) {
                Log.v(TAG, "Posting Remote FavoritesList Update event: " + favorites);
                mClientHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked again because it can be reset between posting
                        // and running. favorites is read when the runnable runs, so it may already
                        // hold a newer list.
                        if(null != remoteListener) {
                            Log.v(TAG, "Posting Remote FavoritesList Update event:..1 ");
                            remoteListener.onRemoteFavoritesListChanged(favorites);
                        }

                    }
                });
            }

        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

    }

    @TargetApi(5)
    @Override
    public void onStop() {
        Log.v(TAG, "onStop()");
        if(null!= requestThread) {
            // The looper quits before cleanup, so no queued request runs after onStop returns.
            // Clearing requestThread makes later add and remove calls do nothing.
            requestThread.quit();
            requestThread.cleanup();
            requestThread = null;
        }

        FavoritesSyncNotificationManager.getInstance().unsubscribe(subscriberId);
        mContext = null;
        super.onStop();
    }

    @Override
    protected void finalize() throws Throwable {
        // onStop can run twice (explicitly and here); the second call only unsubscribes again
        // and clears mContext, because requestThread is already null and the instance released.
        onStop();
        super.finalize();
    }

}
