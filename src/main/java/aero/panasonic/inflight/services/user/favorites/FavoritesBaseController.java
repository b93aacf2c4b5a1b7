package aero.panasonic.inflight.services.user.favorites;

import android.annotation.TargetApi;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Storage back end behind FavoritesListV1. FavoritesListV1 chooses the subclass from
 * ServiceUtil.isOnSeatback, and every public call on the list is passed straight to it.
 */
abstract class FavoritesBaseController {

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

    protected abstract int add(List<FavoriteItem> p0);

    protected abstract boolean add(FavoriteItem p0);

    protected abstract boolean remove(FavoriteItem p0);

    protected abstract boolean remove(String p0);

    protected abstract void remove(int p0);

    protected abstract void clear();

    protected abstract ArrayList<FavoriteItem> getItemsByContentType(String p0);

    @Override
    public abstract String toString();

    protected abstract ArrayList<FavoriteItem> jsonToList(JSONArray p0);

    protected abstract void populateFavoritesFromJson(JSONArray p0);

    protected abstract void setSeatFavoritesListUpdateListener(aero.panasonic.inflight.services.user.favorites.FavoritesListV1.SeatFavoritesListUpdateListener p0);

    protected abstract void setRemoteFavoritesListUpdateListener(aero.panasonic.inflight.services.user.favorites.FavoritesListV1.RemoteFavoritesListUpdateListener p0);

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
