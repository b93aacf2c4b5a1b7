/*
 * Requests an interstitial ad for a zone path, size and language, and turns the service's JSON
 * reply into an Interstitial for the listener. The setters only store values. toParcelable reads
 * them when it builds the parcelable, so set them before the request is sent. onSucceed parses
 * data_response and stops on error payloads through checkError. Otherwise it posts
 * onInterstitialReceived through the request's handler, so the callback runs on that handler's
 * looper.
 */
package aero.panasonic.inflight.services.advertising;

import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

final class InterstitialRequest extends RequestBase<AdvertisingV1.OnInterstitialReceiveListener> {

    private String zonePath;
    /**
     * Both default to zero when no setter is called, and pass through unchecked.
     */
    private int width, height;
    private String languageCode;

    public InterstitialRequest(AdvertisingController advertisingController, AdvertisingV1.OnInterstitialReceiveListener interstitialReceiveListener) {
        super(RequestType.REQUEST_ADVERTISING_INTERSTITIAL, advertisingController, interstitialReceiveListener);
    }

    public final void setZonePath(String zonePath) {
        this.zonePath = zonePath;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    @Override
    protected final AdvertisingRequestParcelable toParcelable() {
        // Packs the request type with whatever the four fields hold at the moment of the call.
        return new AdvertisingRequestParcelable(mRequestType,
                zonePath,
                width, height,
                languageCode);
    }

    @Override
    public final void onSucceed(Bundle data) {
        final AdvertisingV1.OnInterstitialReceiveListener listener = getListener();
        // A missing listener means the reply is ignored entirely, with no error callback either.
        if (listener != null) {
            try {

                String jsonString = data.getString("data_response");
                final JSONObject jsonObject = new JSONObject(jsonString);

                // Error payloads stop here. The listener hears 302 and 404 as ERROR_BAD_REQUEST,
                // any other code as ERROR_UNKNOWN.
                if (checkError(jsonObject)) {
                    return;
                }

                // Missing fields fall back to the defaults in the Interstitial constructor, for
                // example a 60-second display duration.
                final Interstitial interstitial = new Interstitial(jsonObject);

                this.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInterstitialReceived(interstitial);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                // A data_response that is not valid JSON is reported as ERROR_BAD_RESPONSE.
                onError(AdvertisingV1.Error.ERROR_BAD_RESPONSE);
            }
        }
    }

}
