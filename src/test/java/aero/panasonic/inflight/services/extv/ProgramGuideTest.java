/*
 * Exercises ProgramGuideV1 against AirServerStandIn. setUp starts the server, installs the
 * DeviceServices bindings on the Robolectric application and initializes the service, and the
 * completion callback stores the guide in a field that each test then uses. The nested Results
 * class implements every listener the guide's requests take and records each answer, result or
 * error, in arrival order. The first two tests send requests through the guide and read the first
 * answer with Results.await. The last two hand JSON straight to the request parsers, checking that
 * statuses are read the same under a Turkish locale and how parsed values and filters compare and
 * hash.
 */
package aero.panasonic.inflight.services.extv;

import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgramGuideTest {
    /**
     * Assigned only in onInitServiceComplete; the tests use it right after setUp without waiting,
     * so the callback must have run inside initService or they fail with a NullPointerException.
     */
    private ProgramGuideV1 guide;

    @Before
    public void setUp() throws Exception {
        AirServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        // Must come before initService: install registers the binders that binding IfeDataService
        // or IfeService connects to, and makes the seatback app's component unbindable.
        DeviceServices.install(app);
        // onInitServiceFailed does nothing, so a failed init shows up only as a null guide when a
        // test first uses it.
        ProgramGuideV1.initService(app, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                guide = (ProgramGuideV1) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
    }

    /** Answers of one listener: each result or error in turn. */
    static class Results implements ProgramGuideV1.ChannelListener, ProgramGuideV1.ProgramListener, ProgramGuideV1.CategoryListener,
            ProgramGuideV1.SearchListener, ProgramGuideV1.ImageListener {
        /**
         * A synchronized list, so a callback adding from another thread does not race the test's
         * reads. await reads only index 0, and the full list lets a test check that no second
         * answer came.
         */
        final List<Object> got = Collections.synchronizedList(new ArrayList<>());

        /**
         * Returns the first answer, with waitFor bounded at 20000 ms; later answers stay in got.
         * Callers cast the result, so an Error arriving where data was expected fails as a
         * ClassCastException or an unequal assertion.
         */
        Object await() {
            waitFor(() -> !got.isEmpty(), 20000);
            return got.get(0);
        }

        public void onChannelsReceived(List<Channel> channels) {
            got.add(channels);
        }

        public void onProgramsReceived(List<ChannelPrograms> programs) {
            got.add(programs);
        }

        public void onCategoriesReceived(List<Category> categories) {
            // Stores a copy, unlike the other callbacks, so the size counted later is the size at
            // delivery, whatever the sender later does with the list it passed.
            got.add(new ArrayList<>(categories));
        }

        public void onSearchResultsReceived(List<Program> programs) {
            got.add(programs);
        }

        public void onImageReceived(Map<String, Bitmap> images) {
            got.add(images);
        }

        /**
         * Errors share the list with results, so await may return either; the tests tell them
         * apart by casting or by comparing with an Error constant.
         */
        public void onError(ProgramGuideV1.Error error) {
            got.add(error);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void channelsProgramsCategoriesSearchAndImagesComeFromTheStandIn() {
        Results channels = new Results();
        guide.getChannels(channels);
        List<Channel> list = (List<Channel>) channels.await();
        // Only the first two channels are compared, in this order; extra channels after them would
        // not fail this line.
        assertEquals(Arrays.asList("TRT 1", "Sky Sports"), Arrays.asList(list.get(0).getTitle(), list.get(1).getTitle()));
        assertEquals("extv://trt1", list.get(0).getMediaUri());

        // 00:30 UTC: each channel's schedule starts its day with its first program
        Results onDate = new Results();
        // 1704069000000 is 1,800,000 ms (30 minutes) after 1704067200000, the airing time expected
        // below, so the requested moment falls after the first program has started.
        guide.getProgramsPlayingOnDate(new Date(1704069000000L), onDate);
        List<ChannelPrograms> programs = (List<ChannelPrograms>) onDate.await();
        // One ChannelPrograms for each of the two channels.
        assertEquals(2, programs.size());
        assertEquals("Ana Haber", programs.get(0).getPrograms().get(0).getTitle());
        assertEquals(new Date(1704067200000L), programs.get(0).getPrograms().get(0).getAiringTime());
        assertEquals("Football Live", programs.get(1).getPrograms().get(0).getTitle());

        Results categories = new Results();
        guide.getCategories(categories);
        assertEquals(4, ((List<Category>) categories.await()).size());
        // No callback marks the end of answers, so the test lets 300 ms pass (a waitFor with a
        // 2000 ms bound) and then checks that no second categories answer arrived in that window.
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled, 2000);
        assertEquals("the categories are handed over once", 1, categories.got.size());

        Results search = new Results();
        guide.searchProgramsByText("football", search);
        List<Program> found = (List<Program>) search.await();
        assertEquals(1, found.size());
        assertEquals("Football Live", found.get(0).getTitle());

        Results images = new Results();
        // Sends the second channel's own image list; the answer is a map keyed by image URL path,
        // which is looked up below.
        guide.getImages(list.get(1).getImages(), images);
        Bitmap image = ((Map<String, Bitmap>) images.await()).get("/images/v1/image?name=sport");
        assertEquals(64, image.getWidth());
    }

    /**
     * An unknown channel still gets a list answer: an entry for that channel whose one program
     * carries ERROR_PROGRAMS_NOT_FOUND. An unknown image instead fails the whole request through
     * onError. The last part waits for a data update notice.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void anUnknownChannelOrImageIsReportedAndTheDataUpdateNoticeArrives() {
        ProgramFilter filter = new ProgramFilter();
        Channel unknown = new Channel();
        unknown.setMediaUri("extv://none");
        filter.setChannelList(Collections.singletonList(unknown));
        Results programs = new Results();
        guide.getPrograms(filter, programs);
        List<ChannelPrograms> answer = (List<ChannelPrograms>) programs.await();
        assertEquals("extv://none", answer.get(0).getChannel().getMediaUri());
        assertEquals(ProgramGuideV1.Error.ERROR_PROGRAMS_NOT_FOUND, answer.get(0).getPrograms().get(0).getError());

        Results images = new Results();
        // The URL's name matches no image on the server, so await returns an Error instead of a
        // map.
        guide.getImages(Collections.singletonList(new Images(Images.Type.POSTER, 1, 1, "/images/v1/image?name=none")), images);
        assertEquals(ProgramGuideV1.Error.ERROR_SERVER_ERROR, images.await());

        // An AtomicInteger, so the count written by the listener is visible to the polling lambda
        // whatever thread runs each of them.
        AtomicInteger updates = new AtomicInteger();
        guide.setDataUpdateListener(new ProgramGuideV1.DataUpdateListener() {
            public void onDataUpdate() {
                updates.incrementAndGet();
            }

            public void onError(ProgramGuideV1.Error error) {
            }
        });
        // sent again each second: the IFE service follows the feed only from the event after its first look
        long[] next = {0};
        waitFor(() -> {
            // Posts only while no update has been counted and at most once every 1000 ms. Once the
            // listener counts one, the lambda returns true and the posting stops.
            if (updates.get() == 0 && System.currentTimeMillis() > next[0]) {
                AirServerStandIn.call("POST", "/admin/extv/update");
                next[0] = System.currentTimeMillis() + 1000;
            }
            return updates.get() > 0;
        }, 20000);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void statusesAndCategoriesAreReadWhateverTheirCaseAndTheDevicesLocale() {
        // Under tr-TR, "active".toUpperCase() gives ACTİVE with a dotted capital İ, which is not
        // ACTIVE, so this locale catches case conversion that follows the default locale. The
        // finally block restores the previous default for later tests.
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            Results categories = new Results();
            // Parsed without a server or the guide: the first constructor argument is null and the
            // JSON is handed to parsingJson directly, yet the answer still reaches the listener.
            new CategoriesRequest(null, categories).parsingJson("{'data':{'categories':['News']}}");
            assertEquals(1, ((List<Category>) categories.await()).size());

            // a status in lower case is read; an unknown one ends the list there, which still arrives
            String json = "{'data':{'channels':[{'media_uri':'extv://a','status':'active'},{'media_uri':'extv://b','status':'on air'}]}}";
            Results channels = new Results();
            new ChannelsRequest(null, channels).parsingJson(json);
            List<Channel> list = (List<Channel>) channels.await();
            assertEquals(1, list.size());
            assertEquals(EnumSet.of(Status.ACTIVE), list.get(0).getStatus());
            Results programs = new Results();
            // The same JSON through the programs parser reads the channel list the same way,
            // stopping at the same unknown status.
            new ProgramsRequest(null, programs).parsingJson(json);
            List<ChannelPrograms> guide = (List<ChannelPrograms>) programs.await();
            assertEquals(1, guide.size());
            assertEquals(EnumSet.of(Status.ACTIVE), guide.get(0).getChannel().getStatus());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void equalGuideValuesHashAlike() {
        // texts that differ in case only: channel, image and program are equal
        String guide = "{'data':{'channels':[{'lang':'tr','media_uri':'extv://a','description':'d','call_sign':'A','title':'%s',"
                + "'images':[{'type':'poster','url':'/i?name=%1$s'}],'programs':[{'lang':'tr','media_uri':'extv://a','call_sign':'A',"
                + "'description':'d','title':'%1$s','category':'News','subcategory':'n','airing_time':'2024-01-01T00:00:00Z'}]}]}}";
        // Both parses go into one HashSet. A size of 1 needs the two ChannelPrograms to be equal
        // and to have equal hash codes, so equals and hashCode must both disregard the case
        // difference in titles and image names.
        Set<ChannelPrograms> guides = new HashSet<>();
        for (String title : new String[]{"Ana Haber", "ANA HABER"}) {
            Results programs = new Results();
            new ProgramsRequest(null, programs).parsingJson(String.format(guide, title));
            guides.addAll((List<ChannelPrograms>) programs.await());
        }
        assertEquals(1, guides.size());

        // unset differs from the dated filters. dated and sameDate hold equal Dates and count
        // once, giving 2.
        ProgramFilter unset = new ProgramFilter();
        ProgramFilter dated = new ProgramFilter();
        ProgramFilter sameDate = new ProgramFilter();
        dated.setRangeStartTime(new Date(0));
        sameDate.setRangeStartTime(new Date(0));
        assertEquals(2, new HashSet<>(Arrays.asList(unset, dated, sameDate)).size());
    }
}
