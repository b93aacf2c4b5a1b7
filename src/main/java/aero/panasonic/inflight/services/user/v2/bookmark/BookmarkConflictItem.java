/*
 * Holds one bookmark sync conflict parsed from a JSON object: the raw conflict JSON, the local and
 * remote values and timestamps, and a conflicting key. Bookmark maps come from values set on the
 * item when present; otherwise they are fetched from the controller. Resolution is forwarded to
 * that same controller. The controller is held only weakly, so once it is collected, unset lookups
 * return null and resolveConflict does nothing.
 */
package aero.panasonic.inflight.services.user.v2.bookmark;

import aero.panasonic.inflight.services.common.v2.Bookmark;
import aero.panasonic.inflight.services.user.v2.ConflictItem;
import aero.panasonic.inflight.services.user.v2.ConflictResolution;
import aero.panasonic.inflight.services.utils.Log;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BookmarkConflictItem extends ConflictItem {
    private static final String TAG = "BookmarkConflictItem";
    protected long mLocalTimestamp;
    protected long mRemoteTimestamp;
    private String conflictingKey;
    /**
     * A weak reference, so this item does not keep the controller reachable.
     */
    private WeakReference<IBookmarkController> controllerRef;
    private Map<String, List<Bookmark>> localBookmarks;
    private Map<String, List<Bookmark>> remoteBookmarks;

    /**
     * Missing JSON members become "" for the strings (optString) and 0 for the timestamps
     * (optLong).
     */
    BookmarkConflictItem(IBookmarkController controller,JSONObject jsonItem) {
        Log.v(TAG,"BookmarkConflictItem() " + jsonItem);
        controllerRef = new WeakReference<>(controller);
        mConflictJsonItem = jsonItem.toString();
        key = jsonItem.optString("conflict_key");
        mLocalJsonItem = jsonItem.optString("local_value");
        mRemoteJsonItem = jsonItem.optString("remote_value");
        mLocalTimestamp =jsonItem.optLong("local_timestamp");
        mRemoteTimestamp=jsonItem.optLong("remote_timestamp");
        // Falls back to "bookmarks" when conflict_key is missing or empty.
        String conflictKey = Bookmarks.ConflictKeys.BOOKMARKS;
        if((key != null) && (!key.isEmpty())){
            conflictKey = key;
            // the conflicting key is the part after "~", if present
            if(key.contains("~")) {
                // Takes everything after the first "~": "user~bookmarks" gives "bookmarks", and
                // "a~b~c" gives "b~c"; a key without "~" is used whole.
                conflictKey = key.substring(key.indexOf("~") + 1,key.length());
            }
        }
        conflictingKey = conflictKey;
    }

    protected final String getLocalJsonItem() { return mLocalJsonItem; }

    protected final String getRemoteJsonItem() { return mRemoteJsonItem; }

    protected final String getConflictJsonItem() { return mConflictJsonItem; }

    protected void setConflictingKey(String key) {
        conflictingKey = key;
    }

    public String getConflictingKey() {
        return conflictingKey;
    }

    protected Date getLocalTimestamp() {
        // A zero or negative value, including a missing timestamp read as 0, gives null rather
        // than a date at the epoch.
        if (mLocalTimestamp <= 0){
            return null;
        }
        return new Date(mLocalTimestamp);
    }

    protected void setLocalTimestamp(long timestampInMillis) {
        mLocalTimestamp = timestampInMillis;
    }

    protected Date getRemoteTimestamp() {
        if (mRemoteTimestamp <= 0){
            return null;
        }
        return new Date(mRemoteTimestamp);
    }

    protected void setRemoteTimestamp(long timestampInMillis) {
        mRemoteTimestamp = timestampInMillis;
    }

    public Map<String, List<Bookmark>> getLocalBookmarks() {
        if(this.localBookmarks != null) {
            return this.localBookmarks;
        }
        // Without a set map, each call asks the controller for its current items; the result is
        // not cached here.
        if(controllerRef.get() != null) {
            return controllerRef.get().getBookmarkItems();
        }

        return localBookmarks;
    }

    protected void setLocalBookmarks(Map<String, List<Bookmark>> localBookmarks) {
        this.localBookmarks = localBookmarks;
    }

    public Map<String, List<Bookmark>> getRemoteBookmarks() {
        if(this.remoteBookmarks != null) {
            return this.remoteBookmarks;
        }

        if(controllerRef.get() != null) {
            // Passes the raw conflict JSON so the controller can build the remote side from it.
            return controllerRef.get().getRemoteBookmarks(mConflictJsonItem);
        }

        return remoteBookmarks;
    }

    protected void setRemoteBookmarks(Map<String, List<Bookmark>> remoteBookmarks) {
        this.remoteBookmarks = remoteBookmarks;
    }

    @Override
    public void resolveConflict(ConflictResolution resolution) {
        // Does nothing if the controller has been collected.
        if(controllerRef.get() != null) {
            controllerRef.get().resolveConflict(this, resolution);
        }
    }
}
