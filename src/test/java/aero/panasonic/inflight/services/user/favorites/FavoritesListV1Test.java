package aero.panasonic.inflight.services.user.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;

import android.content.Context;

import java.util.ArrayList;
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
            uris.add(item.getMediaUri() + ":" + item.getContentType());
        }
        return uris;
    }

    @Test
    public void theListKeepsEachItemOnceAndRestoresWhatItSaved() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Object> service = new AtomicReference<>();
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

        assertTrue(favorites.add(new FavoriteItem(new JSONObject("{\"media_uri\":\"movie-1\",\"content_type\":\"movie\"}"))));
        assertFalse(favorites.add(new FavoriteItem("movie-1")));
        assertTrue(favorites.add(new FavoriteItem("track-1")));
        favorites.saveToDisk(context);
        assertTrue(favorites.remove("movie-1"));
        assertTrue(favorites.remove(new FavoriteItem("track-1")));
        assertTrue(favorites.getItems().isEmpty());

        assertTrue(favorites.restoreFromDisk(context));
        assertEquals(List.of("movie-1:movie", "track-1:"), mediaUris(favorites.getItems()));
        favorites.fromSerializedData(new JSONArray("[{\"media_uri\":\"episode-1-1\",\"content_type\":\"tvepisode\"}]"));
        assertEquals(List.of("episode-1-1:tvepisode"), mediaUris(favorites.getItems()));
    }
}
