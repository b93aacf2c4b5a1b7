/*
 * Parses inline JSON with Jackson and passes it to the song and radio factories, which share a
 * parsing helper built from the shared component's configuration. Each test checks both which
 * nodes a factory accepts and what the created media reports.
 */
package aero.panasonic.companion.model.media.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.media.Image;
import aero.panasonic.companion.model.media.MusicSong;
import aero.panasonic.companion.model.media.RadioCategory;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MediaFactoriesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final InflightParsingHelper helper = new InflightParsingHelper(ContainerManager.getInstance().getComponent().getAppConfiguration());

    /**
     * Single quotes are replaced by double quotes, so JSON can be written without escaping; as a
     * consequence no value can contain an apostrophe.
     */
    private static JsonNode node(String json) throws Exception {
        return new ObjectMapper().readTree(json.replace('\'', '"'));
    }

    @Test
    @Config(qualifiers = "tr")
    public void aTrackOfAnAlbumBecomesASongInTheDeviceLanguage() throws Exception {
        MusicSongFactory factory = new MusicSongFactory(context, helper);
        JsonNode track = node("{'media_uri':'song-1','media_type':'track','parent_media_uri':'album-1',"
                + "'title':{'eng':'Blue','tur':'Mavi'},'artist':'Deniz','duration':'0:03:45','rating':120,"
                + "'price':{'USD':0.99},'bundles':['b1'],'images':{'poster':'p.png','square':'s.png'}}");

        assertTrue(factory.isSupported(track));
        // A track holding only a URI and a type is rejected, so a supported track needs at least
        // some of the further fields above.
        assertFalse(factory.isSupported(node("{'media_uri':'song-2','media_type':'track'}")));
        MusicSong song = factory.create(track);
        assertEquals("Mavi", song.getSubtitle());
        assertEquals("Deniz", song.getSongPerformer());
        assertEquals("album-1", song.getAlbumUri());
        // 0:03:45 becomes 3 * 60 + 45 = 225 seconds or 225000 ms, and it is formatted without the
        // zero hour.
        assertEquals("3:45", song.getFormattedDuration());
        assertEquals(225, song.getDurationInSeconds());
        assertEquals(225000L, song.getDuration());
        assertEquals(0.99, song.getPriceUSD(), 0);
        // Of the poster and square images only the square one is kept.
        assertEquals(Collections.singletonList(new Image("s.png", "square")), song.getImages());
    }

    @Test
    public void aRadioListingPrintsItsDurationWithoutRounding() throws Exception {
        RadioCategoryFactory factory = new RadioCategoryFactory(context, helper);
        JsonNode listing = node("{'media_uri':'radio-1','media_type':'audio','attributes':{'contenttype':['radio_listing']},"
                + "'title':'Jazz','duration':'0:03:45'}");

        assertTrue(factory.isSupported(listing));
        // A listing without a media type, title or duration is not supported.
        assertFalse(factory.isSupported(node("{'media_uri':'radio-2','attributes':{'contenttype':['radio_listing']}}")));
        RadioCategory radio = (RadioCategory) factory.create(listing);
        // Unlike songs, radio pads minutes to two digits and reports its seconds as a string.
        assertEquals("03:45", radio.getFormattedDuration());
        assertEquals("225", radio.getDurationInSeconds());
        // Minutes and seconds are padded to two digits, 1:5:7 gives 1:05:07, and a zero hour is
        // dropped, 0:59:40 gives 59:40.
        assertEquals("1:05:07", factory.parseDuration("1:5:7"));
        assertEquals("59:40", factory.parseDuration("0:59:40"));
    }
}
