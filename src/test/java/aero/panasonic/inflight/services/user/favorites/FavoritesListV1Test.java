/*
 * Tests the favorites lists: FavoritesListV1 as a local list with disk save and restore,
 * FavoritesRemoteSyncController for the seat's list, and FavoritesRemoteSyncRequestController,
 * whose requests are counted as broadcast intents. Items count as equal by media URI alone,
 * ignoring its case and content type. mediaUris renders items as uri:type so order and content
 * type can be checked in one list. seatAnswer builds the Bundle a seat sends, with its list as a
 * JSON string, and awaitRemoveAllsAndAdds polls the broadcasts the application has sent so far.
 */
package aero.panasonic.inflight.services.user.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.inflight.services.utils.RemoteSyncIntentExtras;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesListV1Test {

    private static List<String> mediaUris(List<FavoriteItem> items) {
        List<String> uris = new ArrayList<>();
        for (FavoriteItem item : items) {
            // Joins URI and type with a colon. The expected track-1: below means an item built
            // without a type reads back an empty type, since a null would print as null.
            uris.add(item.getMediaUri() + ":" + item.getContentType());
        }
        return uris;
    }

    @Test
    public void theListKeepsEachItemOnceAndRestoresWhatItSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Object> service = new AtomicReference<>();
        // service.get() is read right after initService, so the callback has to run inside it.
        FavoritesListV1.initService(context, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object initialized, String serviceName) {
                service.set(initialized);
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        FavoritesListV1 favorites = (FavoritesListV1) service.get();

        assertTrue(favorites.add(new FavoriteItem(new JSONObject(
                "{\"media_uri\":\"movie-1\",\"content_type\":\"movie\",\"view_count\":3,\"elapsed_time\":90}"))));
        // Refused as a duplicate: same media URI as the first item, even though this one has no
        // content type.
        assertFalse(favorites.add(new FavoriteItem("movie-1")));
        assertTrue(favorites.add(new FavoriteItem("track-1")));
        // Saved while both items are present; the removals that follow are not saved, so
        // restoreFromDisk brings both back.
        favorites.saveToDisk(context);
        // remove accepts a URI string or an item and returns true for each item it found.
        assertTrue(favorites.remove("movie-1"));
        assertTrue(favorites.remove(new FavoriteItem("track-1")));
        assertTrue(favorites.getItems().isEmpty());

        assertTrue(favorites.restoreFromDisk(context));
        // Restored in insertion order, and the first item keeps its view_count of 3 and
        // elapsed_time of 90 from its JSON.
        assertEquals(List.of("movie-1:movie", "track-1:"), mediaUris(favorites.getItems()));
        assertEquals(3, favorites.getItems().get(0).getViewCount());
        assertEquals(90, favorites.getItems().get(0).getElapsedTime(), 0);
        // A HashSet lookup with a differently cased URI succeeds, so hashCode ignores case as well
        // as equals.
        assertTrue(new HashSet<>(favorites.getItems()).contains(new FavoriteItem("Movie-1")));
        // Replaces the list rather than adding to it: only the episode remains.
        favorites.fromSerializedData(new JSONArray("[{\"media_uri\":\"episode-1-1\",\"content_type\":\"tvepisode\"}]"));
        assertEquals(List.of("episode-1-1:tvepisode"), mediaUris(favorites.getItems()));
    }

    @Test
    public void theSeatsListReportsWhatItRemoved() {
        FavoritesRemoteSyncController seat = new FavoritesRemoteSyncController(RuntimeEnvironment.getApplication());
        assertTrue(seat.add(new FavoriteItem("movie-1")));
        assertTrue(seat.add(new FavoriteItem("movie-2")));
        assertTrue(seat.remove(new FavoriteItem("movie-1")));
        assertTrue(seat.remove("movie-2"));
        assertTrue(seat.getItems().isEmpty());
        seat.onStop();
    }

    @Test
    public void clearingTheRemoteListAgainKeepsItsRequestThreadAlive() throws Exception {
        // Each onRemoteMessageReceived below feeds the controller a seat's list directly.
        FavoritesRemoteSyncRequestController remote = new FavoritesRemoteSyncRequestController(RuntimeEnvironment.getApplication(), "seat");
        // The seat reports 600 favorites, movie-0 to movie-599; the two clears that follow give 2
        // counted broadcasts, one per clear, not one per item.
        remote.onRemoteMessageReceived(seatAnswer(0, 600));
        remote.clear();
        remote.clear();
        awaitRemoveAllsAndAdds(2);
        // The seat has carried out the removals, and later holds 600 other favorites.
        remote.onRemoteMessageReceived(seatAnswer(0, 0));
        // The seat now holds movie-600 to movie-1199. One more clear and one add raise the
        // cumulative count from 2 to 4, so the request thread still sends after the repeated
        // clears.
        remote.onRemoteMessageReceived(seatAnswer(600, 1200));
        remote.clear();
        remote.add(new FavoriteItem("movie-1200"));
        awaitRemoveAllsAndAdds(4);
        remote.onStop();
    }

    /**
     * from is inclusive and to exclusive, so seatAnswer(0, 600) gives 600 items, each with only a
     * media_uri. The list is stored under JSON_LIST's key as a string, not as a JSONArray.
     */
    private static Bundle seatAnswer(int from, int to) throws Exception {
        JSONArray seatList = new JSONArray();
        for (int i = from; i < to; i++) {
            seatList.put(new JSONObject().put("media_uri", "movie-" + i));
        }
        Bundle answer = new Bundle();
        answer.putString(RemoteSyncIntentExtras.JSON_LIST.getKeyName(), seatList.toString());
        return answer;
    }

    private static void awaitRemoveAllsAndAdds(int expected) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart (about 10 seconds), then asserts the exact count, so
        // extra broadcasts fail too.
        for (int i = 0; i < 200 && removeAllsAndAdds() < expected; i++) {
            Thread.sleep(50);
        }
        assertEquals(expected, removeAllsAndAdds());
    }

    private static int removeAllsAndAdds() {
        int count = 0;
        // Reads every broadcast the application has sent in this test, so the count is cumulative
        // across the test's steps.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            Object event = intent.getSerializableExtra(RemoteSyncIntentExtras.EVENT_NAME.getKeyName());
            // Compares the event with the two enum constants by identity; a broadcast with any
            // other event, or none, adds 0.
            count += event == RemoteSyncIntentExtras.REQUEST_REMOVE_ALL || event == RemoteSyncIntentExtras.REQUEST_ADD ? 1 : 0;
        }
        return count;
    }
}
