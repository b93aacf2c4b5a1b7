/*
 * Completes a pay-per-view purchase. The caller sets the bundle, the payment token and the ppv
 * token, and toPayPerViewRequestParcelable packs them for the service. The reply's "data_response"
 * JSON then marks the bundle completed or failed. On success the controller takes the new ppv
 * token and the typed listener is called through post; any failure goes to onPayPerViewError.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONObject;

class CompletePaymentTransactionRequest extends PayPerViewRequestBase {
    private static final String TAG = "";
    /**
     * Kept as the typed completion listener so onPaymentTransactionCompleted can be called; the
     * base class receives the same object as a general listener.
     */
    private final PayPerViewV1.CompletePaymentTransactionListener completionListener;
    private PurchasableBundle purchasableBundle;
    private String paymentToken;

    CompletePaymentTransactionRequest(PayPerViewController controller, PayPerViewV1.CompletePaymentTransactionListener listener) {
        super(controller, RequestType.REQUEST_PAYPER_VIEW_COMPLETE_PAYMENT_TRANSACTION, listener);
        completionListener = listener;
    }

    final void setPurchasableBundle(PurchasableBundle purchasableBundle) {
        this.purchasableBundle = purchasableBundle;
    }

    final void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    final void setPpvToken(String ppvToken) {
        this.ppvToken = ppvToken;
    }

    @Override
    protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
        // setPurchasableBundle must run first, or getBundleId throws a NullPointerException here;
        // the payment and ppv tokens may be null and are passed on as they are.
        PayPerViewRequestParcelable parcelable = new PayPerViewRequestParcelable(getRequestType(), null, purchasableBundle.getBundleId(), null);
        parcelable.setPpvToken(ppvToken);
        parcelable.setPaymentToken(paymentToken);
        return parcelable;
    }

    @Override
    public void onPayPerViewDataReceived(Bundle bundle) {
        // Every reply goes through parsingJson; any parse failure there ends in its catch branch
        // rather than escaping this callback.
        parsingJson(bundle.getString("data_response"));
    }

    /**
     * {"code":200,"data":{"ppv_token":..}} when the aircraft took the payment: the bundle is
     * bought and the new pay-per-view token kept. Any other code declines it.
     */
    @Override
    protected Object parsingJson(String json) {
        try {
            JSONObject response = new JSONObject(json);
            // optInt gives 0 when "code" is absent or not numeric, so such a reply is declined
            // like any other non-200 code, for example errorOfCode(0).
            int code = response.optInt("code");
            if (code != 200) {
                Log.v(TAG, "payment not completed: " + code);
                purchasableBundle.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_FAILED);
                onPayPerViewError(errorOfCode(code));
                return null;
            }
            // The token is stored before the status changes, so a reply missing "data" or
            // "ppv_token" throws here and reaches the catch with the bundle's status untouched.
            controller.updatePpvToken(response.getJSONObject("data").getString("ppv_token"));
            purchasableBundle.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_COMPLETED);
            // The listener runs through post, so it fires after this method has already returned
            // the bundle.
            post(new Runnable() {
                @Override
                public void run() {
                    completionListener.onPaymentTransactionCompleted(purchasableBundle);
                }
            });
            return purchasableBundle;
        } catch (Exception e) {
            // Malformed JSON and any other exception raised above are all reported as
            // ERROR_SERVER_ERROR.
            onPayPerViewError(PayPerViewV1.Error.ERROR_SERVER_ERROR);
            return null;
        }
    }
}
