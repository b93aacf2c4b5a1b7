/*
 * Fetches the news categories of one provider and hands them to a listener as a list. toParcelable
 * sends the request type with providerId. handleResponse turns the reply's JSON array into
 * CategoryV1 objects in array order and posts them, or posts a bad-response error if the string is
 * not a JSON array, through the Handler set up by executeAsync.
 */
package aero.panasonic.inflight.services.news;

import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class CategoriesRequest extends RequestBase<NewsV1.CategoriesRequestListener> {
    /**
     * Identifies whose categories are requested; it must be set before toParcelable builds the
     * outgoing request.
     */
    String providerId;

    CategoriesRequest(NewsController newsController, NewsV1.CategoriesRequestListener listener) {
        super(newsController, RequestType.REQUEST_LTN_CATEGORIES, listener);
    }

    @Override
    final void handleResponse(Bundle bundle) {
        final NewsV1.CategoriesRequestListener listener = this.listener;
        if (listener != null) {
            try {
                JSONArray categoriesJson = new JSONArray(bundle.getString("KEY_RESPONSE_JSON_STRING"));
                // An empty array yields an empty list, which is still delivered as a normal result
                // rather than treated as an error.
                final List categories = new ArrayList();
                for (int i = 0; i < categoriesJson.length(); i++) {
                    // optJSONObject gives null for an entry that is not a JSON object, and that
                    // null is passed to CategoryV1.fromJson instead of the loop stopping with an
                    // exception.
                    categories.add(CategoryV1.fromJson(categoriesJson.optJSONObject(i)));
                }
                Runnable deliverCategories = new Runnable() {
                    public final void run() {
                        listener.onCategoriesReceived(categories);
                    }
                };
                if (this.mHandler != null) {
                    this.mHandler.post(deliverCategories);
                }
            } catch (JSONException e) {
                // A reply string that is not a JSON array lands here and becomes a bad-response
                // callback rather than a crash.
                e.printStackTrace();
                Runnable reportBadResponse = new Runnable() {
                    public final void run() {
                        // The field is checked again when the runnable runs, because the listener
                        // may have been cleared after the reply was parsed.
                        if (CategoriesRequest.this.listener != null) {
                            CategoriesRequest.this.listener.onLiveTextNewsError(NewsV1.Error.LIVE_TEXT_NEWS_ERROR_BAD_RESPONSE);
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
        ltnRequestParcelable.setProviderId(this.providerId);
        return ltnRequestParcelable;
    }
}
