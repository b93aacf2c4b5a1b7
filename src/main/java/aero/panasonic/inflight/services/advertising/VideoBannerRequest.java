/*
 * Requests a video banner ad for a zone path and language code, and hands the parsed reply to the
 * listener as a VideoBanner. Unlike the banner and interstitial requests it carries no size, so
 * its parcelable sends -1 for width and height. onSucceed parses data_response and lets checkError
 * end the call on error payloads. Otherwise it posts onVideoBannerReceived through the request's
 * handler.
 */
package aero.panasonic.inflight.services.advertising;

import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

final class VideoBannerRequest extends RequestBase<AdvertisingV1.OnVideoBannerReceiveListener> {

    private String zonePath;
    private String languageCode;

    public VideoBannerRequest(AdvertisingController advertisingController, AdvertisingV1.OnVideoBannerReceiveListener videoBannerReceiveListener) {
        super(RequestType.REQUEST_ADVERTISING_VIDEO, advertisingController, videoBannerReceiveListener);
    }

    public final void setZonePath(String zonePath) {
        this.zonePath = zonePath;
    }

    public final void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    protected final AdvertisingRequestParcelable toParcelable() {
        // Width and height are fixed at -1 here, since this class has no setter for them.
        return new AdvertisingRequestParcelable(mRequestType,
                zonePath,
                -1, -1,
                languageCode);
    }

    @Override
    public final void onSucceed(Bundle data) {
        final AdvertisingV1.OnVideoBannerReceiveListener listener = getListener();
        // Without a listener the reply is dropped and no callback is posted.
        if (listener != null) {
            try {

                String jsonString = data.getString("data_response");
                final JSONObject jsonObject = new JSONObject(jsonString);

                // Error payloads end the call, each with an error callback.
                if (checkError(jsonObject)) {
                    return;
                }

                final VideoBanner videoBanner = new VideoBanner(jsonObject);

                this.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVideoBannerReceived(videoBanner);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                // A data_response that fails to parse reaches the listener as ERROR_BAD_RESPONSE.
                onError(AdvertisingV1.Error.ERROR_BAD_RESPONSE);
            }
        }
    }

}
