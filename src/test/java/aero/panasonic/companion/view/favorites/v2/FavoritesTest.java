/*
 * Checks favorites through the favorites screen and the domain use cases behind it. setUp starts
 * AirServerStandIn, launches the app and opens the favorites screen. It then builds AddFavorites
 * and RemoveFavorite from the screen's pairing manager and the list fragment's DAOs and
 * configuration, so the use cases write to the stores the screen reads. await runs each use case
 * on the io scheduler while the main thread polls, which lets the screen keep updating. The tests
 * check the shown texts, IsFavorite for a season, and the seat's list from the admin endpoint
 * before and after pairing and a sync.
 */
package aero.panasonic.companion.view.favorites.v2;

import static aero.panasonic.inflight.services.AirServerStandIn.call;
import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.FavoritesScreenIntentDefinition;
import aero.panasonic.companion.domain.favorites.AddFavorites;
import aero.panasonic.companion.domain.favorites.AddFavoritesLocal;
import aero.panasonic.companion.domain.favorites.AddFavoritesRemote;
import aero.panasonic.companion.domain.favorites.AddFavorites_Factory;
import aero.panasonic.companion.domain.favorites.DeleteFavoritesLocal;
import aero.panasonic.companion.domain.favorites.DeleteFavoritesRemote;
import aero.panasonic.companion.domain.favorites.IsFavorite;
import aero.panasonic.companion.domain.favorites.RemoveFavorite;
import aero.panasonic.companion.domain.favorites.RemoveFavorites_Factory;
import aero.panasonic.companion.domain.favorites.SeatFavorites;
import aero.panasonic.companion.domain.favorites.ShouldFavoriteTvEpisodes;
import aero.panasonic.companion.domain.pairing.IsPaired;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.inflight.services.AirServerStandIn;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.weltatix.companionapp.Device;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavoritesTest {
    private final Device device = new Device();
    /**
     * Reassigned by open(); the use cases built in setUp stay bound to the first screen's pairing
     * manager.
     */
    private FavoritesActivity screen;
    /**
     * The list fragment of the current screen, whose DAOs and configuration the use cases share.
     */
    private FavoritesListFragment list;
    private AddFavorites addFavorites;
    private RemoveFavorite removeFavorite;

    @Before
    public void setUp() throws Exception {
        AirServerStandIn.start();
        device.launch();
        screen = open();
        IsPaired isPaired = new IsPaired(screen.pairingManager);
        SeatFavorites seat = new SeatFavorites(screen.pairingManager);
        // Each use case gets a local and a remote path plus IsPaired, and the tests check the seat
        // is written only while paired.
        addFavorites = AddFavorites_Factory.newAddFavorites(isPaired, new AddFavoritesLocal(list.favoritesDao),
                new AddFavoritesRemote(seat, list.appConfiguration));
        removeFavorite = new RemoveFavorite(new ShouldFavoriteTvEpisodes(list.appConfiguration), list.mediaDao,
                RemoveFavorites_Factory.newRemoveFavorites(isPaired, new DeleteFavoritesLocal(list.favoritesDao), new DeleteFavoritesRemote(seat)));
    }

    @After
    public void tearDown() throws Exception {
        AirServerStandIn.stop();
    }

    private FavoritesActivity open() {
        screen = (FavoritesActivity) device.open(FavoritesActivity.createIntent(RuntimeEnvironment.getApplication(), new FavoritesScreenIntentDefinition()));
        // The fragment is looked up after each open, so list always points at the current screen's
        // fragment.
        list = (FavoritesListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.pacm_favorites_list);
        return screen;
    }

    /** Runs the stream off the main thread, as the app does, while the main thread goes on. */
    private static <T> T await(Observable<T> stream) {
        // Holds either the first value or the error; any non-null entry ends the wait, and a
        // Throwable is rethrown as an assertion failure.
        AtomicReference<Object> result = new AtomicReference<>();
        // firstOrError turns an empty stream into an error, so the wait ends with a value or an
        // error set.
        stream.firstOrError().subscribeOn(Schedulers.io()).subscribe(result::set, result::set);
        waitFor(() -> result.get() != null, 20000);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    private static void await(Completable completable) {
        // A Completable has no value, so completion is mapped to true and awaited like a one-item
        // stream.
        await(completable.toSingleDefault(true).toObservable());
    }

    private Media media(String mediaUri) {
        // The DAO lookup runs off the main thread through await.
        return await(Observable.fromCallable(() -> list.mediaDao.getMedia(mediaUri)));
    }

    private static String seatFavorites() throws Exception {
        return call("GET", "/admin/favorites").getJSONArray("favorites").toString();
    }

    @Test
    public void aFavoriteShowsUnderItsCategoryUntilItIsRemovedAndStaysOffTheSeatWhileNotPaired() throws Exception {
        assertTrue(device.texts().contains("The media you mark as favorites show here."));
        await(addFavorites.invoke(Collections.singletonList(media("movie-1"))));
        waitFor(() -> device.texts().contains("The Long Flight"), 20000);
        List<String> texts = device.texts();
        // The movie shows right under its Movies heading, and no TV Shows heading appears while
        // the only favorite is a movie.
        assertEquals(texts.indexOf("Movies") + 1, texts.indexOf("The Long Flight"));
        assertFalse(texts.contains("TV Shows"));
        // Not paired, so the seat still holds only movie-3.
        assertEquals("[\"movie-3\"]", seatFavorites());

        await(removeFavorite.invoke(media("movie-1")));
        waitFor(() -> !device.texts().contains("The Long Flight"), 20000);
        // Removing the last movie also removes its heading.
        assertFalse(device.texts().contains("Movies"));
    }

    @Test
    public void aSeasonIsAFavoriteWhileAllItsEpisodesAre() {
        // IsFavorite reads the same DAOs and TV-episode setting as the use cases.
        IsFavorite isFavorite = new IsFavorite(list.favoritesDao, new ObjectMapper(), new ShouldFavoriteTvEpisodes(list.appConfiguration), list.mediaDao);
        Media season = media("season-1");
        await(addFavorites.invoke(Collections.singletonList(media("episode-1-1"))));
        // The season is not a favorite with one of its two episodes marked and is one with both;
        // removing the season unmarks episode-1-1 as well.
        assertFalse(await(isFavorite.invoke(season)));
        await(addFavorites.invoke(Collections.singletonList(media("episode-1-2"))));
        assertTrue(await(isFavorite.invoke(season)));

        await(removeFavorite.invoke(season));
        assertFalse(await(isFavorite.invoke(season)));
        assertFalse(await(isFavorite.invoke(media("episode-1-1"))));
    }

    @Test
    public void afterPairingTheSyncLeavesTheDeviceAndTheSeatWithBothFavoritesOnce() throws Exception {
        await(addFavorites.invoke(Collections.singletonList(media("movie-1"))));
        AtomicReference<Boolean> paired = new AtomicReference<>();
        // Pairs directly through the pairing manager; the callback records true or false so the
        // wait ends on either outcome, and success is then required.
        screen.pairingManager.pair("4711", new aero.panasonic.companion.connectivity.PairingManager.PairCallback() {
            @Override
            public void onPaired() {
                paired.set(true);
            }

            @Override
            public void onError(aero.panasonic.inflight.services.seatpairing.SeatPairingV1.Error error) {
                paired.set(false);
            }
        });
        waitFor(() -> paired.get() != null, 20000);
        assertTrue(paired.get());

        // The screen is reopened after pairing so it offers Sync; afterwards it shows Sky Harbor
        // and The Long Flight, and the seat holds movie-3 then movie-1.
        open();
        waitFor(() -> device.texts().contains("Sync"), 20000);
        device.tap("Sync");
        waitFor(() -> device.texts().contains("Sky Harbor"), 20000);
        device.shot("target/favorites.png");
        assertTrue(device.texts().contains("The Long Flight"));
        assertEquals("[\"movie-3\",\"movie-1\"]", seatFavorites());
        // After the sync, no further sync is called for.
        assertFalse(await(screen.shouldSyncFavorites.invoke().toObservable()));

        // Adding movie-3 again changes neither the seat's list nor the device's count of two, so
        // favorites are not duplicated.
        await(addFavorites.invoke(Collections.singletonList(media("movie-3"))));
        assertEquals("[\"movie-3\",\"movie-1\"]", seatFavorites());
        assertEquals(2, await(list.favoritesDao.getAll().toObservable()).size());
    }
}
