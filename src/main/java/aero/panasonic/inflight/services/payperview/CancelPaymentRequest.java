/*
 * Asks the service to cancel the current payment, naming only the controller's current bundle id,
 * or null when there is none. On a 200 answer it marks that bundle PAYMENT_FAILED and tells the
 * listener on the request's handler. Other codes map through errorOfCode, and unparsable JSON
 * becomes ERROR_SERVER_ERROR.
 */
package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cancels the payment of the bundle being bought.
 */
class CancelPaymentRequest extends PayPerViewRequestBase {
    private final PayPerViewV1.CancelPaymentTransactionListener cancelListener;

    CancelPaymentRequest(PayPerViewController controller, PayPerViewV1.CancelPaymentTransactionListener listener) {
        super(controller, RequestType.REQUEST_PAYPER_VIEW_CANCEL_PAYMENT_TRANSACTION, listener);
        cancelListener = listener;
    }

    @Override
    protected PayPerViewRequestParcelable toPayPerViewRequestParcelable() {
        PurchasableBundle bundle = controller.getPurchasableBundle();
        return new PayPerViewRequestParcelable(getRequestType(), null, bundle == null ? null : bundle.getBundleId(), null);
    }

    @Override
    public void onPayPerViewDataReceived(Bundle bundle) {
        parsingJson(bundle.getString("data_response"));
    }

    @Override
    protected Object parsingJson(String json) {
        try {
            // A missing "code" reads as 0, which is not 200, so errorOfCode reports it as
            // ERROR_SERVER_ERROR.
            int code = new JSONObject(json).optInt("code");
            if (code != 200) {
                onPayPerViewError(errorOfCode(code));
                return null;
            }
            // The bundle is read again at answer time, so the status goes on whatever bundle the
            // controller holds then. With none, only the listener is told.
            PurchasableBundle bundle = controller.getPurchasableBundle();
            if (bundle != null) {
                bundle.setPaymentStatus(PayPerViewV1.PaymentStatus.PAYMENT_FAILED);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    cancelListener.onPaymentTransactionCancelled();
                }
            });
        } catch (JSONException e) {
            onPayPerViewError(PayPerViewV1.Error.ERROR_SERVER_ERROR);
        }
        return null;
    }
}
