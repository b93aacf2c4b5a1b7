/*
 * Checks NewsV1's three requests as a chain against AirServerStandIn. The first provider's id
 * selects its categories, then the second article listed under the first category is fetched by
 * its id. An unknown article id is answered with LIVE_TEXT_NEWS_ERROR_BAD_REQUEST. The nested
 * Answer listener keeps one answer, result or error, which await waits for.
 */
package aero.panasonic.inflight.services.news;

import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;

import android.app.Application;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsTest {

    /** The one answer of a request: its result or its error. */
    static class Answer implements NewsV1.ProviderRequestListener, NewsV1.CategoriesRequestListener, NewsV1.ArticleRequestListener {
        /**
         * Null means nothing has arrived yet, which is what await waits on; a later answer would
         * replace an earlier one.
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        /**
         * Waits for an answer with a 20000 ms bound and returns it; callers cast it to the type
         * they asked for.
         */
        Object await() {
            waitFor(() -> got.get() != null, 20000);
            return got.get();
        }

        public void onProviderReceived(List<ProviderV1> providers) {
            got.set(providers);
        }

        public void onCategoriesReceived(List<CategoryV1> categories) {
            got.set(categories);
        }

        public void onArticleReceived(ArticleV1 article) {
            got.set(article);
        }

        public void onLiveTextNewsError(NewsV1.Error error) {
            got.set(error);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aProvidersCategoriesAndArticlesComeFromTheStandIn() throws Exception {
        AirServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        DeviceServices.install(app);
        // news.get() is used right after initService with no wait, so the callback must already
        // have run by then.
        AtomicReference<NewsV1> news = new AtomicReference<>();
        NewsV1.initService(app, new IInFlightCallback() {
            public void onInitServiceComplete(Object service, String serviceName) {
                news.set((NewsV1) service);
            }

            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);

        Answer providers = new Answer();
        news.get().requestProviders(providers);
        ProviderV1 provider = ((List<ProviderV1>) providers.await()).get(0);
        assertEquals("Anadolu Ajansı", provider.getName());

        Answer categories = new Answer();
        // Categories are requested by the provider id that the previous answer carried.
        news.get().requestCategories(provider.getId(), categories);
        CategoryV1 category = ((List<CategoryV1>) categories.await()).get(0);
        assertEquals("Gündem", category.getName());
        assertEquals(2, category.getArticles().size());

        Answer article = new Answer();
        // Index 1: the second of the two articles the category lists, fetched by its id.
        news.get().requestArticle(category.getArticles().get(1).getId(), article);
        assertEquals("Festival bir hafta sürecek.", ((ArticleV1) article.await()).getBody());

        Answer unknown = new Answer();
        // An id the server does not know is reported as a bad request through the error callback,
        // not as an empty article.
        news.get().requestArticle("no-such-article", unknown);
        assertEquals(NewsV1.Error.LIVE_TEXT_NEWS_ERROR_BAD_REQUEST, unknown.await());
    }
}
