package aero.panasonic.companion.view.entertainment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.configuration.MediaScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.media.CategoryIdentifier;
import aero.panasonic.companion.model.media.GenericCategory;
import aero.panasonic.companion.model.media.Movie;
import aero.panasonic.companion.model.media.MusicSong;
import aero.panasonic.companion.model.media.RadioCategory;
import aero.panasonic.companion.model.media.TVEpisode;
import aero.panasonic.companion.model.media.dao.MediaDao;
import aero.panasonic.companion.model.system.ParentalControlsManager;
import aero.panasonic.companion.userdata.UserDataStore;
import aero.panasonic.companion.view.search.SearchActivity;
import aero.panasonic.inflight.services.AirServerStandIn;

import com.weltatix.companionapp.Device;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaScreensTest {
    private final Device device = new Device();

    @Before
    public void setUp() throws Exception {
        AirServerStandIn.start();
    }

    private MediaActivity open(MediaScreenIntentDefinition.Builder definition) {
        return (MediaActivity) device.open(MediaActivity.createIntent(RuntimeEnvironment.getApplication(), definition.build()));
    }

    private void waitForText(String text) {
        AirServerStandIn.waitFor(() -> device.texts().contains(text), 20000);
    }

    @Test
    public void theMetadataGivesTheSeatClassCategoriesAndMediaOfEachType() {
        MediaDao dao = open(new MediaScreenIntentDefinition.Builder()
                .categoryIdentifier(new CategoryIdentifier.RootCategoryIdentifier("entertainment")).title("Entertainment")).mediaDao;
        waitForText("Movies");

        assertEquals("Entertainment", dao.getRootCategory("entertainment").getTitle());
        GenericCategory movies = (GenericCategory) dao.getCategoriesFromRootCategory("entertainment").get(0);
        assertEquals("movies/bottom", movies.getZoneName());
        assertEquals(Arrays.asList("The Long Flight", "Istanbul Nights", "Sky Harbor"), titles(dao.getMediaForCategoryId("movies")));
        assertTrue(dao.getMediaForCategoryId("movies").get(0) instanceof Movie);
        assertEquals(Arrays.asList("The Ferry", "The Bridge"), titles(dao.getChildMedia("season-1")));
        assertTrue(dao.getChildMedia("season-1").get(0) instanceof TVEpisode);
        assertEquals("album-1", ((MusicSong) dao.getMedia("track-1")).getAlbumUri());
        assertEquals("58:40", ((RadioCategory) dao.getMedia("quran-1")).getFormattedDuration());
        assertTrue(dao.getCategoriesForParent("movies").isEmpty());
    }

    private static List<String> titles(List<? extends aero.panasonic.companion.model.media.Media> media) {
        String[] titles = new String[media.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = media.get(i).getTitle();
        }
        return Arrays.asList(titles);
    }

    @Test
    public void screensShowARootsSubcategoriesACategorysItemsAndTheLiveTvChannels() {
        open(new MediaScreenIntentDefinition.Builder().categoryIdentifier(new CategoryIdentifier.RootCategoryIdentifier("entertainment"))
                .title("Entertainment").isTopLevel(true).supportsSearch(true));
        waitForText("Audio Books");
        assertEquals(Arrays.asList("Movies", "TV Programs", "Kids", "My Music Planet", "Quran", "Audio Books"), device.texts().subList(0, 6));
        device.tap("Search");
        assertEquals(SearchActivity.class, device.current().getClass());

        // the parental limit PG hides the PG-13 movie; the R one is for business class only
        ParentalControlsManager parentalControls = new ParentalControlsManager(
                ContainerManager.getInstance().getComponent().getAppConfiguration(), new UserDataStore(RuntimeEnvironment.getApplication()));
        parentalControls.setRatingLimit(parentalControls.findFilterOption("PG"));
        open(new MediaScreenIntentDefinition.Builder().categoryIdentifier(new CategoryIdentifier.UriCategoryIdentifier("movies")).title("Movies"));
        waitForText("Sky Harbor");
        assertEquals(Arrays.asList("The Long Flight", "Sky Harbor", "Movies"), device.texts());

        open(new MediaScreenIntentDefinition.Builder().isLiveTv(true).title("Live TV"));
        waitForText("2  Sky Sports");
        assertEquals(Arrays.asList("1  TRT 1", "2  Sky Sports"), device.texts().subList(0, 2));
    }

    @Test
    public void withoutTheAircraftACategoryShowsItsEmptyView() throws Exception {
        AirServerStandIn.stop();
        open(new MediaScreenIntentDefinition.Builder().categoryIdentifier(new CategoryIdentifier.UriCategoryIdentifier("movies")).title("Movies"));
        waitForText("Nothing to show here");
        assertFalse(device.texts().contains("Sky Harbor"));
    }
}
