package aero.panasonic.inflight.services.news;

import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests a single news article by id and delivers the parsed result to a listener. toParcelable
 * packs the request type and articleId for the service side. handleResponse parses the reply's
 * JSON string into an ArticleV1 and posts either the article or a bad-response error onto the
 * Handler that executeAsync set up.
 */
final class ArticleRequest extends RequestBase<NewsV1.ArticleRequestListener> {
    /**
     * Read by toParcelable, so it must be assigned before the outgoing request is built.
     */
    String articleId;

    ArticleRequest(NewsController newsController, NewsV1.ArticleRequestListener listener) {
        super(newsController, RequestType.REQUEST_LTN_ARTICLE, listener);
    }

    @Override
    final void handleResponse(Bundle bundle) {
        // Captured once, so the success runnable calls the listener present when the reply
        // arrived; with no listener the reply is not parsed at all.
        final NewsV1.ArticleRequestListener listener = this.listener;
        if (listener != null) {
            try {
                final ArticleV1 article = ArticleV1.fromJson(new JSONObject(bundle.getString("KEY_RESPONSE_JSON_STRING")));
                Runnable deliverArticle = new Runnable() {
                    public final void run() {
                        listener.onArticleReceived(article);
                    }
                };
                // mHandler is created by executeAsync; while it is null the result is dropped
                // rather than delivered on this thread.
                if (this.mHandler != null) {
                    this.mHandler.post(deliverArticle);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Runnable reportBadResponse = new Runnable() {
                    public final void run() {
                        // Unlike the success path, this runnable re-reads the field when it runs,
                        // so a listener cleared in the meantime is skipped.
                        if (ArticleRequest.this.listener != null) {
                            ArticleRequest.this.listener.onLiveTextNewsError(NewsV1.Error.LIVE_TEXT_NEWS_ERROR_BAD_RESPONSE);
                        }
                    }
                };
                if (this.mHandler != null) {
                    this.mHandler.post(reportBadResponse);
                }
            }
        }
    }

    @Override
    protected final LtnRequestParcelable toParcelable() {
        LtnRequestParcelable ltnRequestParcelable = new LtnRequestParcelable();
        ltnRequestParcelable.setRequestType(this.mRequestType);
        ltnRequestParcelable.setArticleId(this.articleId);
        return ltnRequestParcelable;
    }
}
