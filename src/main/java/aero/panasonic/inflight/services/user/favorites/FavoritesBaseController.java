/*
 * Defines the storage operations that FavoritesListV1 forwards to: listing, single and bulk add,
 * removal by item, URI or index, clearing, filtering by content type, JSON conversion, saving to
 * and restoring from disk, and listener registration. The base class keeps no state, so each
 * subclass owns its list, its persistence and when its listeners are notified.
 */
package aero.panasonic.inflight.services.user.favorites;

import android.annotation.TargetApi;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

abstract class FavoritesBaseController {

    /**
     * The context is accepted but not stored here, so a subclass that needs it must keep its own
     * reference.
     */
    protected FavoritesBaseController(Context context) {
    }

    FavoritesBaseController() {
    }

    public abstract List<FavoriteItem> getItems();

    protected abstract JSONArray toSerializedData();

    protected abstract void saveToDisk();

    protected abstract boolean restoreFromDisk();

    @TargetApi(5)
    public abstract void onStop();

    protected abstract int add(List<FavoriteItem> favoriteItemList);

    protected abstract boolean add(FavoriteItem favoriteItem);

    protected abstract boolean remove(FavoriteItem favoriteItem);

    protected abstract boolean remove(String favoriteItemMediaUri);

    protected abstract void remove(int index);

    protected abstract void clear();

    protected abstract ArrayList<FavoriteItem> getItemsByContentType(String contentType);

    @Override
    public abstract String toString();

    protected abstract ArrayList<FavoriteItem> jsonToList(JSONArray jsonArray);

    protected abstract void populateFavoritesFromJson(JSONArray favoritesListDataAsArray);

    protected abstract void setSeatFavoritesListUpdateListener(FavoritesListV1.SeatFavoritesListUpdateListener listener);

    protected abstract void setRemoteFavoritesListUpdateListener(FavoritesListV1.RemoteFavoritesListUpdateListener listener);

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
