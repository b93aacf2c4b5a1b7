/*
 * Keeps a favorites list in memory and stores it as a JSON array in the app's private file
 * storage. The list starts empty. populateFavoritesFromJson and restoreFromDisk replace it whole,
 * while add, remove and clear change it in place. saveToDisk writes toSerializedData under the
 * same file name that restoreFromDisk reads. Duplicate checks and removals rely on FavoriteItem
 * equality, and both listener setters do nothing here.
 */
package aero.panasonic.inflight.services.user.favorites;

import aero.panasonic.inflight.services.utils.FileUtil;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class FavoritesLocalController extends FavoritesBaseController {

    private static final String TAG = FavoritesLocalController.class.getSimpleName();
    private ArrayList<FavoriteItem> items;

    private Context mContext;

    /**
     * Leaves items and mContext null, so the list and disk methods assume the context constructor
     * was used instead.
     */
    FavoritesLocalController() {
    }

    FavoritesLocalController(Context applicationContext) {
        // Keeps the application-wide context, which outlives any activity that passed itself in.
        mContext = applicationContext.getApplicationContext();
        items = new ArrayList<>();
    }

    @Override
    protected void setRemoteFavoritesListUpdateListener(FavoritesListV1.RemoteFavoritesListUpdateListener listener) {
    }

    @Override
    protected void setSeatFavoritesListUpdateListener(FavoritesListV1.SeatFavoritesListUpdateListener listener) {
    }

    @Override
    protected void populateFavoritesFromJson(JSONArray favoritesListDataAsArray) {
        // Replaces the whole list. A malformed entry leaves only the entries parsed before it.
        items = jsonToList(favoritesListDataAsArray);
    }

    @Override
    protected ArrayList<FavoriteItem> jsonToList(JSONArray jsonArray) {
        ArrayList<FavoriteItem> result = new ArrayList<>();
        try {
            FavoriteItem item;
            // Parsing stops at the first entry that fails. For example, an array of three whose
            // second entry is malformed yields a list holding only the first.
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
    protected boolean restoreFromDisk() {
        aero.panasonic.inflight.services.utils.Log.v(TAG, "restoreFromDisk: " + mContext);
        FileInputStream inputStream;

        try {
            // Reads the same shared file name that saveToDisk writes.
            inputStream = mContext.openFileInput(FavoritesListV1.STORED_FILE_NAME);
            JSONArray favoritesListDataAsArray = new JSONArray(FileUtil.inputStreamToString(inputStream));
            // The list is replaced only on success. A missing file or bad JSON leaves items
            // untouched and returns false.
            items = jsonToList(favoritesListDataAsArray);
            return true;
        } catch (FileNotFoundException e) {
            Log.w(TAG, "FileNotFoundException: Favorites List file was not found on disk.Verify the Favorites List was saved previously through a successful call to FavoritesListV1.saveToDisk(Context)");
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
        }

        return false;
    }

    @Override
    public List<FavoriteItem> getItems() {
        // Returns the internal list itself, not a copy, so caller changes alter this controller's
        // state.
        return items;
    }

    @Override
    protected void saveToDisk() {
        // MODE_PRIVATE replaces any existing file. Bytes are written in the platform default
        // charset, and the stream is closed even when the write fails.
        try (OutputStream outputStream = mContext.openFileOutput(FavoritesListV1.STORED_FILE_NAME, Context.MODE_PRIVATE)) {
            outputStream.write(toSerializedData().toString().getBytes());
        } catch (FileNotFoundException e) {
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    @Override
    protected int add(List<FavoriteItem> favoriteItemList) {
        int itemsAdded = 0;
        for (FavoriteItem item : favoriteItemList) {
            // Counts only items not already present. For example, adding [A, A, B] to an empty
            // list stores A and B and returns 2.
            itemsAdded += add(item) ? 1 : 0;
        }
        return itemsAdded;
    }

    @Override
    protected boolean add(FavoriteItem favoriteItem) {
        // contains does a linear scan using FavoriteItem.equals, which keeps the list free of
        // duplicates.
        if (!items.contains(favoriteItem)) {
            items.add(favoriteItem);
            return true;
        }
        return false;
    }

    @Override
    protected boolean remove(FavoriteItem favoriteItem) {
        return items.remove(favoriteItem);
    }

    @Override
    protected boolean remove(String favoriteItemMediaUri) {
        // Builds a probe item from the URI and removes the first stored item equal to it. It
        // depends on FavoriteItem equality matching an item built from the URI alone.
        return items.remove(new FavoriteItem(favoriteItemMediaUri));
    }

    @Override
    protected void remove(int index) {
        // ArrayList throws IndexOutOfBoundsException for any index outside 0 to size minus one.
        items.remove(index);
    }

    @Override
    protected void clear() {
        items.clear();
    }

    @Override
    protected ArrayList<FavoriteItem> getItemsByContentType(String contentType) {
        ArrayList<FavoriteItem> result = new ArrayList<>();
        for (FavoriteItem item : items) {
            // Matching ignores case. The result is a new list that holds the same item objects.
            if (item.getContentType().equalsIgnoreCase(contentType)) result.add(item);
        }
        return result;
    }

    @Override
    protected JSONArray toSerializedData() {

        JSONArray result = new JSONArray();
        for (FavoriteItem item : items) {
            result.put(item.toJson());
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder itemsList = new StringBuilder();
        for (FavoriteItem item : items) {
            // Each media URI is followed by a newline, so an empty list gives an empty string.
            itemsList.append(item.getMediaUri() + "\n");
        }
        return itemsList.toString();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    public void onStop() {
        aero.panasonic.inflight.services.utils.Log.v(TAG, "onStop()");
        // Without a context, restoreFromDisk and saveToDisk can no longer run, so they must be
        // called before this.
        mContext = null;
    }

    @Override
    protected void finalize() throws java.lang.Throwable {
        // Runs at garbage collection and reuses the same teardown as an explicit stop.
        onStop();
        super.finalize();
    }
}
