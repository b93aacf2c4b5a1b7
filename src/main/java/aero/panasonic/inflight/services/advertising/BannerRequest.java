/*
 * Builds a banner-ad request from a zone path, pixel size and language code, and turns the
 * service's JSON reply into a Banner for the listener. toParcelable reads whatever the fields hold
 * when it is called, so the setters belong before the request is sent. onSucceed parses the
 * data_response string and lets checkError divert error payloads. Otherwise it posts
 * onBannerReceived through the request's handler.
 */
package aero.panasonic.inflight.services.advertising;

import aero.panasonic.inflight.services.ifedataservice.aidl.AdvertisingRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

class BannerRequest extends RequestBase<AdvertisingV1.OnBannerReceiveListener> {
    private static final String TAG = BannerRequest.class.getSimpleName();

    /**
     * Both stay zero until a setter runs, and are sent as given with no range check.
     */
    private int width, height;
    private String languageCode;

    private String zonePath;
    public BannerRequest(AdvertisingController advertisingController, AdvertisingV1.OnBannerReceiveListener bannerResponseListener) {
        super(RequestType.REQUEST_ADVERTISING_BANNER, advertisingController, bannerResponseListener);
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
    protected AdvertisingRequestParcelable toParcelable () {
        return new AdvertisingRequestParcelable(mRequestType,
                zonePath, width, height,
                languageCode);
    }

    @Override
    public void onSucceed(Bundle data) {

        // Logs every entry of the reply bundle at verbose level, before any parsing.
        for (String key : data.keySet()) {
            Log.v(TAG, data.getString(key));
        }

        final AdvertisingV1.OnBannerReceiveListener listener = getListener();
        // With no listener the reply is dropped, and neither a success nor an error callback is
        // posted.
        if (listener != null) {
            try {

                String jsonString = data.getString("data_response");
                final JSONObject jsonObject = new JSONObject(jsonString);

                // Error payloads end here, each with an error callback.
                if (checkError(jsonObject)) {
                    return;
                }

                final Banner banner = new Banner(jsonObject);

                // The banner is built on the calling thread, but the callback runs on the
                // handler's looper.
                this.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBannerReceived(banner);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
                // A parse failure here reaches the listener as ERROR_BAD_REQUEST.
                onError(AdvertisingV1.Error.ERROR_BAD_REQUEST);
            }
        }
    }

}
