/*
 * Entry point for live text news. initService checks compatibility and, only if that passes,
 * creates an instance with its own NewsController and hands it to the callback. Each request
 * method builds a request object, sets its one parameter and starts it asynchronously through that
 * shared controller. Results reach the listener's received method, and failures reach
 * onLiveTextNewsError.
 */
package aero.panasonic.inflight.services.news;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;

import android.content.Context;

import java.util.List;

/**
 * The live text news: the news providers, the categories of a provider (each with its articles'
 * ids and headlines) and an article. Results and errors reach the listeners on the looper of the
 * thread that asked (or the main looper).
 */
public class NewsV1 {
    public static final String SDK_VERSION = "03.97.00.1";

    private final NewsController controller;

    private NewsV1(Context context) {
        controller = new NewsController(context);
    }

    /**
     * A null InFlight is replaced by a new one. When the compatibility check fails, nothing is
     * created and the callback gets no completion call from here.
     */
    public static void initService(Context context, IInFlightCallback callback, InFlight inFlight) {
        String serviceName = InFlightServices.NEWS_V1_SERVICE.getServiceName();
        if (inFlight == null) {
            inFlight = new InFlight();
        }
        if (inFlight.checkCompatibility(context, serviceName, SDK_VERSION, callback)) {
            // The application context outlives the caller's context, so the service binding the
            // controller makes does not hold on to an activity.
            NewsV1 news = new NewsV1(context.getApplicationContext());
            if (callback != null) {
                callback.onInitServiceComplete(news, serviceName);
            }
        }
    }

    public void requestProviders(ProviderRequestListener listener) {
        new ProviderRequest(controller, listener).executeAsync();
    }

    public void requestCategories(String providerId, CategoriesRequestListener listener) {
        CategoriesRequest request = new CategoriesRequest(controller, listener);
        // The provider id is set before executeAsync sends the request through the controller;
        // requestArticle keeps the same order for articleId.
        request.providerId = providerId;
        request.executeAsync();
    }

    public void requestArticle(String articleId, ArticleRequestListener listener) {
        ArticleRequest request = new ArticleRequest(controller, listener);
        request.articleId = articleId;
        request.executeAsync();
    }

    public enum Error {
        LIVE_TEXT_NEWS_ERROR_UNKNOWN,
        LIVE_TEXT_NEWS_ERROR_BAD_REQUEST,
        LIVE_TEXT_NEWS_ERROR_SERVICE_NOT_FOUND,
        LIVE_TEXT_NEWS_ERROR_INTERNAL_ERROR,
        LIVE_TEXT_NEWS_ERROR_BAD_RESPONSE,
        LIVE_TEXT_NEWS_ERROR_CONNECTION_ERROR
    }

    public interface Listener {
        void onLiveTextNewsError(Error error);
    }

    public interface ProviderRequestListener extends Listener {
        void onProviderReceived(List<ProviderV1> providers);
    }

    public interface CategoriesRequestListener extends Listener {
        void onCategoriesReceived(List<CategoryV1> categories);
    }

    public interface ArticleRequestListener extends Listener {
        void onArticleReceived(ArticleV1 article);
    }
}
