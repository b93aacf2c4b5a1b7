/*
 * Public entry point for the favourites service. initService checks compatibility and then builds
 * an instance from the application context; that constructor picks a local controller when not on
 * a seatback and the sync controller when on one, and restores saved favourites straight away.
 * Every other public method forwards to that controller. Instances made with the no-argument or
 * JSONArray constructor have no controller, so each call logs a warning and returns a neutral
 * value such as false, 0, an empty list or an empty string.
 */
package aero.panasonic.inflight.services.user.favorites;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.user.BuildConfig;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FavoritesListV1 {
    private static final String TAG = FavoritesListV1.class.getSimpleName();
    protected static final String STORED_FILE_NAME = "PACFavortiesList.json";

    /**
     * Read only by getItems when there is no controller. The JSONArray constructor fills it, and
     * otherwise it stays empty.
     */
    private ArrayList<FavoriteItem> items;
    private Context mContext;
    /**
     * Stays null unless the Context constructor ran, and every public method checks it before
     * forwarding.
     */
    private FavoritesBaseController controller;

    public FavoritesListV1() {
        items = new ArrayList<>();
    }

    public FavoritesListV1(Context context) {
        this.mContext = context;
        items = new ArrayList<>();
        // Off a seatback, each instance gets its own new local controller. On a seatback, the
        // controller comes from FavoritesSyncController.getInstance instead of being constructed
        // here.
        if (!ServiceUtil.isOnSeatback()) {
            Log.v(TAG, "Instantiating FC");
            controller = new FavoritesLocalController(context.getApplicationContext());
        } else {
            Log.v(TAG, "Instantiating FSC");
            controller = FavoritesSyncController.getInstance(context.getApplicationContext());
        }
        // Restores right after choosing the controller so getItems already shows stored
        // favourites. The boolean result is ignored.
        restoreFromDisk(context);
    }

    /**
     * Parses the array into the local list without creating a controller, so only getItems and
     * toString reflect the parsed items.
     */
    public FavoritesListV1(JSONArray favorites) {
        items = jsonToList(favorites);
    }

    /**
     * A null impl is replaced by a default InFlight. If the compatibility check fails, the method
     * returns without calling the listener. Otherwise the listener receives the new list together
     * with the service name.
     */
    public static void initService(Context context, IInFlightCallback listener, InFlight impl) {
        if (impl == null) {
            impl = new InFlight();
        }
        String serviceName = InFlightServices.FAVORITES_LIST_V1_SERVICE.getServiceName();
        if (!impl.checkCompatibility(context, serviceName, BuildConfig.VERSION, listener)) {
            return;
        }
        FavoritesListV1 favoritesList = new FavoritesListV1(context.getApplicationContext());
        if (listener != null) {
            listener.onInitServiceComplete(favoritesList, serviceName);
        }
    }

    /**
     * Without a controller the array is discarded, not parsed into the local list.
     */
    public void fromSerializedData(JSONArray favorites) {
        if (controller != null) {
            controller.populateFavoritesFromJson(favorites);
        } else {
            Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        }
    }

    public List<FavoriteItem> getItems() {
        if (controller != null) {
            return controller.getItems();
        } else {
            Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
            // Returns the internal list itself, so a caller's changes to it show up in later
            // calls.
            return items;
        }
    }

    /**
     * The context argument is ignored, and the controller persists through whatever it was built
     * with.
     */
    public void saveToDisk(Context context) {
        if (controller != null) {
            controller.saveToDisk();
        } else {
            Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        }
    }

    /**
     * The context argument is ignored here too.
     */
    public boolean restoreFromDisk(Context context) {
        if (controller != null) {
            return controller.restoreFromDisk();
        }
        Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        return false;
    }

    /**
     * Passes back the controller's int result unchanged, or 0 when there is no controller.
     */
    public int add(List<FavoriteItem> items) {
        if (controller != null) {
            return controller.add(items);
        }
        Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        return 0;
    }

    public boolean add(FavoriteItem item) {
        if (controller != null) {
            return controller.add(item);
        }
        Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        return false;
    }

    public boolean remove(FavoriteItem item) {
        if (controller != null) {
            return controller.remove(item);
        }
        Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        return false;
    }

    public boolean remove(String mediaUri) {
        if (controller != null) {
            return controller.remove(mediaUri);
        }
        Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        return false;
    }

    public void remove(int index) {
        if (controller != null) {
            controller.remove(index);
        } else {
            Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        }
    }

    public void clear() {
        if (controller != null) {
            controller.clear();
        } else {
            Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        }
    }

    public ArrayList<FavoriteItem> getItemsByContentType(String contentType) {

        if (controller != null) {
            return controller.getItemsByContentType(contentType);
        }
        Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        return new ArrayList<>();
    }

    public JSONArray toSerializedData() {
        if (controller != null) {
            return controller.toSerializedData();
        }
        Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        return new JSONArray();
    }

    /**
     * getJSONObject throws for an element that is not an object, and the loop stops there while
     * keeping what it already parsed, so [obj, "x", obj] gives one item.
     */
    private static ArrayList<FavoriteItem> jsonToList(JSONArray favoritesJsonArray) {
        ArrayList<FavoriteItem> items = new ArrayList<>();
        try {
            for (int i = 0; i < favoritesJsonArray.length(); i++)
                items.add(new FavoriteItem(favoritesJsonArray.getJSONObject(i)));
        } catch (JSONException ex) {
            Log.e(TAG, ex.getMessage());
        }
        return items;
    }

    @Override
    public String toString() {
        if (controller != null) {
            return controller.toString();
        }
        Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        return "";
    }

    public void setSeatFavoritesListUpdateListener(SeatFavoritesListUpdateListener listener) {
        if (controller != null) {
            controller.setSeatFavoritesListUpdateListener(listener);
        } else {
            Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        }
    }

    public void setRemoteFavoritesListUpdateListener(RemoteFavoritesListUpdateListener listener) {
        if (controller != null) {
            controller.setRemoteFavoritesListUpdateListener(listener);
        } else {
            Log.w(TAG, "Please use initService to initialize the FavoritesListV1.");
        }
    }

    public interface RemoteFavoritesListUpdateListener {
        void onRemoteFavoritesListChanged(List<FavoriteItem> newFavItems);
    }

    /**
     * Added and removed items arrive as separate lists, one per callback.
     */
    public interface SeatFavoritesListUpdateListener {
        void onFavoriteItemsAdded(List<FavoriteItem> newFavItems);

        void onFavoriteItemsRemoved(List<FavoriteItem> oldFavItems);
    }
}
