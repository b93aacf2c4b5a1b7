/*
 * Asks for the list of news providers, which needs nothing beyond the request type. handleResponse
 * parses the reply's JSON array into ProviderV1 objects and posts the list to the listener, or
 * posts a bad-response error when parsing fails. Delivery happens only through the Handler that
 * executeAsync installs.
 */
package aero.panasonic.inflight.services.news;

import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class ProviderRequest extends RequestBase<NewsV1.ProviderRequestListener> {
    ProviderRequest(NewsController newsController, NewsV1.ProviderRequestListener listener) {
        super(newsController, RequestType.REQUEST_LTN_PROVIDER, listener);
    }

    @Override
    final void handleResponse(Bundle bundle) {
        // Taken once up front; with no listener the reply is ignored entirely, since nobody could
        // receive either outcome.
        final NewsV1.ProviderRequestListener listener = this.listener;
        if (listener != null) {
            try {
                JSONArray providersJson = new JSONArray(bundle.getString("KEY_RESPONSE_JSON_STRING"));
                final List providers = new ArrayList();
                for (int i = 0; i < providersJson.length(); i++) {
                    // Non-object entries reach ProviderV1.fromJson as null via optJSONObject; a
                    // reply of [] delivers an empty list.
                    providers.add(ProviderV1.fromJson(providersJson.optJSONObject(i)));
                }
                Runnable deliverProviders = new Runnable() {
                    public final void run() {
                        listener.onProviderReceived(providers);
                    }
                };
                if (this.mHandler != null) {
                    this.mHandler.post(deliverProviders);
                }
            } catch (JSONException e) {
                // Malformed reply text ends up here and is reported to the listener as
                // LIVE_TEXT_NEWS_ERROR_BAD_RESPONSE.
                e.printStackTrace();
                Runnable reportBadResponse = new Runnable() {
                    public final void run() {
                        if (ProviderRequest.this.listener != null) {
                            ProviderRequest.this.listener.onLiveTextNewsError(NewsV1.Error.LIVE_TEXT_NEWS_ERROR_BAD_RESPONSE);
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
        // Only the request type is sent; unlike the article and categories requests there is no id
        // to attach.
        ltnRequestParcelable.setRequestType(this.mRequestType);
        return ltnRequestParcelable;
    }
}
