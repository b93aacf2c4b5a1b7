/*
 * Bookmarks held by language code, as BookmarkControllerImpl keeps them, plus the sync members
 * that Bookmarks forwards to. Adding replaces any bookmark with the same media URI and language,
 * and removal goes either by one bookmark or by a whole language.
 */
package aero.panasonic.inflight.services.user.v2.bookmark;

import aero.panasonic.inflight.services.common.v2.Bookmark;
import aero.panasonic.inflight.services.user.v2.ConflictResolution;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;
import aero.panasonic.inflight.services.user.v2.UserOperationException;

import java.util.List;
import java.util.Map;

/**
 * Does the work behind Bookmarks and its conflict items.
 */
interface IBookmarkController {
    Map<String, List<Bookmark>> getBookmarkItems();

    /**
     * In BookmarkControllerImpl, a null bookmark, media URI or language code throws
     * UserOperationException.
     */
    boolean addBookmark(Bookmark bookmark) throws UserOperationException;

    boolean removeBookmark(Bookmark bookmark) throws UserOperationException;

    /**
     * True only when that language had at least one bookmark.
     */
    boolean removeBookmark(String langCode) throws UserOperationException;

    void clear() throws UserOperationException;

    void setSyncListener(Sync.SyncListener syncListener);

    void setConflictStrategy(ConflictStrategy conflictStrategy);

    void synchronize();

    List<BookmarkConflictItem> getConflicts();

    Map<String, List<Bookmark>> getRemoteBookmarks(String conflictJsonItem);

    void resolveConflict(BookmarkConflictItem item, ConflictResolution resolution);
}
