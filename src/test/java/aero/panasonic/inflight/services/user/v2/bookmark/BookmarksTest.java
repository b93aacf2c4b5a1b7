package aero.panasonic.inflight.services.user.v2.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.common.v2.Bookmark;
import aero.panasonic.inflight.services.user.v2.UserOperationException;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    private static Bookmarks start() {
        Bookmarks[] started = new Bookmarks[1];
        Bookmarks.initService(RuntimeEnvironment.getApplication(), new IInFlightCallback() {
            public void onInitServiceComplete(Object service, String serviceName) {
                assertEquals("bookmark_v2", serviceName);
                started[0] = (Bookmarks) service;
            }

            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
                fail(serviceName + " " + error);
            }
        }, null);
        return started[0];
    }

    @Test
    public void bookmarksAreKeptPerLanguageOnePerMediaItem() throws Exception {
        Bookmarks bookmarks = start();
        assertTrue(bookmarks.add(new Bookmark("media://1", "en", 60)));
        assertTrue(bookmarks.add(new Bookmark("media://1", "en", 120)));
        assertTrue(bookmarks.add(new Bookmark("media://2", "en", 30)));
        assertTrue(bookmarks.add(new Bookmark("media://1", "tr", 10)));
        assertEquals(2, bookmarks.getItems().get("en").size());
        assertEquals(120, bookmarks.getItems().get("en").get(0).getElapsedTime());

        assertTrue(bookmarks.remove(new Bookmark("media://2", "en", 0)));
        assertFalse(bookmarks.remove(new Bookmark("media://2", "en", 0)));
        assertTrue(bookmarks.remove("tr"));
        assertFalse(bookmarks.remove("tr"));
        assertEquals("[en]", bookmarks.getItems().keySet().toString());
        assertTrue(bookmarks.getConflicts().isEmpty());

        bookmarks.clear();
        assertTrue(bookmarks.getItems().isEmpty());
        try {
            bookmarks.add(new Bookmark(null, "en", 0));
            fail();
        } catch (UserOperationException expected) {
        }
    }

    @Test
    public void aConflictItemReadsItsKeyAndTimesAndAsksTheController() throws Exception {
        BookmarkControllerImpl controller = new BookmarkControllerImpl(RuntimeEnvironment.getApplication());
        controller.addBookmark(new Bookmark("media://1", "en", 60));
        BookmarkConflictItem item = new BookmarkConflictItem(controller, new JSONObject()
                .put("conflict_key", "bookmarks~media://1").put("local_timestamp", 1000L).put("remote_value", "{}"));
        assertEquals("media://1", item.getConflictingKey());
        assertEquals(new Date(1000L), item.getLocalTimestamp());
        assertNull(item.getRemoteTimestamp());
        assertEquals("{}", item.getRemoteJsonItem());
        assertEquals(controller.getBookmarkItems(), item.getLocalBookmarks());

        assertEquals(Bookmarks.ConflictKeys.BOOKMARKS, new BookmarkConflictItem(controller, new JSONObject()).getConflictingKey());
    }
}
