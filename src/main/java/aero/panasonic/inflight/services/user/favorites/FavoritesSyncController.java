/*
 * Creates one process-wide favorites controller and sets up the broadcast receiver that delivers
 * sync notifications to it. getInstance reads the seat display address from the first IICore
 * config entry. When Utils.isLocal accepts that address it builds FavoritesRemoteSyncController;
 * otherwise it builds FavoritesRemoteSyncRequestController with that address. On first creation it
 * also starts a receiver thread and registers FavoritesSyncNotificationReceiver on that thread's
 * handler. Subclasses supply storage, serialization and remote message handling through the
 * abstract methods, while JSON parsing is shared here. onStop undoes the setup, so the next
 * getInstance builds everything again.
 */
package aero.panasonic.inflight.services.user.favorites;

import aero.panasonic.inflight.services.data.iicore.datasource.IICoreConfigDataSource;
import aero.panasonic.inflight.services.data.iicore.datasource.SeatDisplayLru;
import aero.panasonic.inflight.services.user.utils.RemoteMessageReceivedListener;
import aero.panasonic.inflight.services.user.utils.syncfavoritescallbackmanager.FavoritesSyncNotificationReceiver;
import aero.panasonic.inflight.services.user.utils.syncfavoritescallbackmanager.FavoritesSyncReceiverHandlerThread;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

abstract class FavoritesSyncController extends FavoritesBaseController implements RemoteMessageReceivedListener {

    private static final String TAG = FavoritesSyncController.class.getSimpleName();
    /**
     * These static fields are shared by every instance and are all set together inside
     * getInstance.
     */
    private static FavoritesSyncController instance;
    private static FavoritesSyncReceiverHandlerThread receiverThread;
    private static Handler mHandler;
    private static FavoritesSyncNotificationReceiver notificationReceiver;
    private static Context mContext;
    private static SeatDisplayLru seatDisplayConfig;

    /**
     * The class-level lock is the same one onStop takes, so creation and teardown cannot
     * interleave.
     */
    public static synchronized FavoritesSyncController getInstance(Context applicationContext) {
        if (instance == null) {
            // Stores the context exactly as passed. onStop later unregisters through it, which
            // matches the registration made on the same context below.
            mContext = applicationContext;

            // Casts the first config entry to SeatDisplayLru, so that entry must be the seat
            // display configuration.
            seatDisplayConfig = (SeatDisplayLru) IICoreConfigDataSource.getInstance(applicationContext.getApplicationContext()).getIICoreConfig().get(0);
            // A local address gets the sync controller directly; any other address gets the
            // request controller, which is handed the address.
            if (Utils.isLocal(seatDisplayConfig.ip)) {
                Log.v(TAG, "Instantiating FRSC: ");
                instance = new FavoritesRemoteSyncController(applicationContext.getApplicationContext());
            } else {
                Log.v(TAG, "Instantiating FRSRC: ");
                instance = new FavoritesRemoteSyncRequestController(applicationContext.getApplicationContext(), seatDisplayConfig.ip);
            }

            // Create receiver handler
            receiverThread = new FavoritesSyncReceiverHandlerThread("FavoritesReceiverHandlerThread");
            // The thread is started before its handler is fetched, and that handler then schedules
            // the receiver.
            receiverThread.start();
            mHandler = receiverThread.getHandler();

            // Create receiver
            notificationReceiver = new FavoritesSyncNotificationReceiver();
            // Passing mHandler as the scheduler makes onReceive run on the receiver thread instead
            // of the main thread. The null argument sets no permission.
            applicationContext.registerReceiver(notificationReceiver,
                    new IntentFilter("aero.panasonic.inflight.services.user.utils.FavoritesSyncNotificationReceiver"),
                    null, mHandler);
        }

        // Later calls return the existing instance and ignore the context argument.
        return instance;
    }

    @Override
    protected abstract void clear();

    @Override
    protected abstract void remove(int index);

    @Override
    protected abstract boolean remove(FavoriteItem favoriteItem);

    @Override
    protected abstract boolean remove(String favoriteItemMediaUri);

    @Override
    abstract protected int add(List<FavoriteItem> favoriteItemList);

    @Override
    abstract protected boolean add(FavoriteItem favoriteItem);

    @Override
    public abstract List<FavoriteItem> getItems();

    @Override
    abstract protected ArrayList<FavoriteItem> getItemsByContentType(String contentType);

    /**
     * These String serializers, for a list or a single item, are separate from the JSONArray form
     * used by saveToDisk.
     */
    protected abstract String toSerializedData(List<FavoriteItem> items);

    protected abstract String toSerializedData(FavoriteItem item);

    @Override
    abstract protected JSONArray toSerializedData();

    @Override
    protected abstract boolean restoreFromDisk();

    protected abstract void restoreFromDisk(ArrayList<FavoriteItem> items);

    @Override
    abstract protected void saveToDisk();

    public abstract void populateFavorites(ArrayList<FavoriteItem> items);

    @Override
    abstract protected void setRemoteFavoritesListUpdateListener(FavoritesListV1.RemoteFavoritesListUpdateListener listener);

    @Override
    abstract protected void setSeatFavoritesListUpdateListener(FavoritesListV1.SeatFavoritesListUpdateListener listener);

    @Override
    public abstract void onRemoteMessageReceived(Bundle receivedData);

    @Override
    abstract public String toString();

    @Override
    protected ArrayList<FavoriteItem> jsonToList(JSONArray jsonArray) {
        // Parsing stops at the first malformed entry and returns only the items read before it.
        ArrayList<FavoriteItem> result = new ArrayList<>();
        try {
            FavoriteItem item;
            for (int i = 0; i < jsonArray.length(); i++) {
                item = new FavoriteItem(jsonArray.getJSONObject(i));
                result.add(item);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }
        return result;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void onStop() {
        Log.v(TAG, "onStop()");
        synchronized (FavoritesSyncController.class) {
            // Only the shared instance owns the receiver: a second call (finalize) or an older
            // instance leaves the current one's alone.
            if (instance != this) return;
            // Unregisters through the context stored by getInstance, quits the receiver thread and
            // drops the instance, so the next getInstance starts them again.
            mContext.unregisterReceiver(notificationReceiver);
            receiverThread.onDestroy();
            instance = null;
        }
    }

    @Override
    protected void finalize() throws java.lang.Throwable {
        // The static reference keeps the current instance alive, so it is collected only after
        // onStop has cleared it. At that point this call returns at the guard.
        onStop();
        super.finalize();
    }
}
