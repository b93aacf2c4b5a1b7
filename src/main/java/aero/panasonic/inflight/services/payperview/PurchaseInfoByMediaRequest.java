/*
 * Asks the data service whether a media must be bought, sending the media id and the pay-per-view
 * token, then parses the answer and posts the purchasable flag and the bundle list to the
 * listener. A code other than 200 becomes the matching error, and malformed JSON becomes a server
 * error. A subclass reuses this parsing under another request type.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether a media must be bought, and its bundles: {"code":200,"data":{"purchasable":..,"bundles":[..]}}.
 */
class PurchaseInfoByMediaRequest extends PayPerViewRequestBase {
    private final PayPerViewV1.PurchaseInfoListener purchaseInfoListener;
    private String mediaId;

    PurchaseInfoByMediaRequest(PayPerViewController controller, PayPerViewV1.PurchaseInfoListener listener) {
        this(controller, RequestType.REQUEST_PAYPER_VIEW_CHECK_PURCHASE_REQUIRED, listener);
    }

    /**
     * The request type chosen here is what the data service turns into the path it posts to,
     * unless a sub-request type overrides it.
     */
    PurchaseInfoByMediaRequest(PayPerViewController controller, RequestType requestType, PayPerViewV1.PurchaseInfoListener listener) {
        super(controller, requestType, listener);
        purchaseInfoListener = listener;
    }

    final void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
        PayPerViewRequestParcelable parcelable = new PayPerViewRequestParcelable(getRequestType(), null, mediaId, null);
        parcelable.setPpvToken(ppvToken);
        return parcelable;
    }

    @Override
    public void onPayPerViewDataReceived(Bundle bundle) {
        // The value parsingJson returns is ignored here; results reach the listener only through
        // the posted Runnable.
        parsingJson(bundle.getString("data_response"));
    }

    @Override
    protected Object parsingJson(String json) {
        try {
            JSONObject response = new JSONObject(json);
            if (response.optInt("code") != 200) {
                onPayPerViewError(errorOfCode(response.optInt("code")));
                return null;
            }
            // A missing data object, purchasable flag or bundles array throws JSONException, so
            // the caller gets ERROR_SERVER_ERROR and never a partial answer.
            JSONObject data = response.getJSONObject("data");
            final boolean purchasable = data.getBoolean("purchasable");
            final List<PurchasableBundle> bundles = new ArrayList<PurchasableBundle>();
            JSONArray array = data.getJSONArray("bundles");
            for (int i = 0; i < array.length(); i++) {
                bundles.add(PurchasableBundle.fromJson(array.getJSONObject(i)));
            }
            // The listener runs through post, so it hears the result only after every bundle has
            // been parsed.
            post(new Runnable() {
                @Override
                public void run() {
                    purchaseInfoListener.itemPurchaseInfo(purchasable, bundles);
                }
            });
            return bundles;
        } catch (JSONException e) {
            onPayPerViewError(PayPerViewV1.Error.ERROR_SERVER_ERROR);
            return null;
        }
    }
}
