package aero.panasonic.inflight.services.user.v2.bookmark;

import aero.panasonic.inflight.services.common.v2.Bookmark;
import aero.panasonic.inflight.services.user.v2.ConflictResolution;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;
import aero.panasonic.inflight.services.user.v2.UserOperationException;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the bookmarks of this Bookmarks instance, grouped by language code; a media item has at
 * most one bookmark per language. Like the other user data services of this version it has no
 * remote store: synchronizing does nothing and finds no conflicts.
 */
final class BookmarkControllerImpl implements IBookmarkController {
    private final Map<String, List<Bookmark>> items = new LinkedHashMap<>();

    BookmarkControllerImpl(Context context) {
    }

    @Override
    public Map<String, List<Bookmark>> getBookmarkItems() {
        return items;
    }

    /**
     * Adds the bookmark, replacing the one of the same media item and language.
     */
    @Override
    public boolean addBookmark(Bookmark bookmark) throws UserOperationException {
        if (bookmark == null || bookmark.getMediaUri() == null || bookmark.getLanguageCode() == null) {
            throw new UserOperationException("A bookmark needs a media URI and a language code");
        }
        removeBookmark(bookmark);
        List<Bookmark> languageBookmarks = items.get(bookmark.getLanguageCode());
        if (languageBookmarks == null) {
            languageBookmarks = new ArrayList<>();
            items.put(bookmark.getLanguageCode(), languageBookmarks);
        }
        return languageBookmarks.add(bookmark);
    }

    /**
     * Removes the bookmark of the same media item and language; false when there is none.
     */
    @Override
    public boolean removeBookmark(Bookmark bookmark) throws UserOperationException {
        if (bookmark == null) {
            throw new UserOperationException("No bookmark to remove");
        }
        List<Bookmark> languageBookmarks = items.get(bookmark.getLanguageCode());
        if (languageBookmarks == null) {
            return false;
        }
        for (Iterator<Bookmark> it = languageBookmarks.iterator(); it.hasNext(); ) {
            if (it.next().getMediaUri().equals(bookmark.getMediaUri())) {
                it.remove();
                if (languageBookmarks.isEmpty()) {
                    items.remove(bookmark.getLanguageCode());
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every bookmark of the language; false when there is none.
     */
    @Override
    public boolean removeBookmark(String langCode) throws UserOperationException {
        return items.remove(langCode) != null;
    }

    @Override
    public void clear() throws UserOperationException {
        items.clear();
    }

    @Override
    public void setSyncListener(Sync.SyncListener syncListener) {
    }

    @Override
    public void setConflictStrategy(ConflictStrategy conflictStrategy) {
    }

    @Override
    public void synchronize() {
    }

    @Override
    public List<BookmarkConflictItem> getConflicts() {
        return Collections.emptyList();
    }

    @Override
    public Map<String, List<Bookmark>> getRemoteBookmarks(String conflictJsonItem) {
        return null;
    }

    @Override
    public void resolveConflict(BookmarkConflictItem item, ConflictResolution resolution) {
    }
}
