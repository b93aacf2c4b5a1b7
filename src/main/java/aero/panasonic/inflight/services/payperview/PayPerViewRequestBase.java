package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * A pay-per-view request. The controller sends it (executeAsync) and hands it the answer, whose
 * JSON carries a "code" (200 for success); results and errors reach the listener on the looper
 * of the thread that made the request (or the main looper).
 */
abstract class PayPerViewRequestBase {
    final PayPerViewController controller;
    private final RequestType requestType;
    private final PayPerViewV1.Listener listener;
    private final Handler handler;
    private String requestId;
    /** The pay-per-view token when the request was made, "" for none. */
    protected String ppvToken;

    PayPerViewRequestBase(PayPerViewController controller, RequestType requestType, PayPerViewV1.Listener listener) {
        this.controller = controller;
        this.requestType = requestType;
        this.listener = listener;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper == null ? Looper.getMainLooper() : looper);
        String token = controller.getPpvToken();
        ppvToken = token == null ? "" : token;
    }

    RequestType getRequestType() {
        return requestType;
    }

    String getRequestId() {
        return requestId;
    }

    void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    void executeAsync() {
        controller.sendRequest(this);
    }

    protected abstract PayPerViewRequestParcelable toPayPerViewRequestParcelable();

    public abstract void onPayPerViewDataReceived(Bundle bundle);

    protected abstract Object parsingJson(String json);

    protected void post(Runnable runnable) {
        handler.post(runnable);
    }

    protected void onStop() {
    }

    void onPayPerViewError(final PayPerViewV1.Error error) {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPayPerViewError(error);
                }
            }
        });
    }

    /** The purchase check passed: a start request tells its listener that the payment started. */
    void proceedWithPurchase(PurchasableBundle bundle) {
        if (this instanceof StartPaymentTransactionRequest) {
            ((StartPaymentTransactionRequest) this).notifyPaymentTransactionStarted(bundle);
        }
    }

    /** The error for an answer's code other than 200. */
    static PayPerViewV1.Error errorOfCode(int code) {
        switch (code) {
            case 402:
                return PayPerViewV1.Error.ERROR_PURCHASE_DECLINED;
            case 400:
            case 404:
                return PayPerViewV1.Error.ERROR_REQUIRED_FIELD_MISSING;
            case 503:
                return PayPerViewV1.Error.ERROR_SERVICE_NOT_FOUND;
            default:
                return PayPerViewV1.Error.ERROR_SERVER_ERROR;
        }
    }
}
