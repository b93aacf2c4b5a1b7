package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * Pay per view: whether an item must be bought and its bundles with their prices, the payment
 * form (shown in the given view) that starts a payment, and completing or cancelling it. A
 * payment completes only when the aircraft reports it paid.
 */
public class PayPerViewV1 {
    public static final String SDK_VERSION = "03.97.00.1";

    private PayPerViewController controller;

    private PayPerViewV1() {
    }

    /**
     * Creates the service for the activity, whose view holds the payment form; the callback hears
     * of it once the controller is ready.
     */
    public static void initService(Activity activity, View view, final IInFlightCallback callback, InFlight inFlight) {
        final String serviceName = InFlightServices.PAY_PER_VIEW_V1_SERVICE.getServiceName();
        if (inFlight == null) {
            inFlight = new InFlight();
        }
        if (!inFlight.checkCompatibility(activity, serviceName, SDK_VERSION, callback)) {
            return;
        }
        final PayPerViewV1 payPerView = new PayPerViewV1();
        payPerView.controller = new PayPerViewController(activity, view, new PayPerViewController.IPayPerViewReadyListener() {
            @Override
            public void onPayPerViewReady() {
                if (callback != null) {
                    callback.onInitServiceComplete(payPerView, serviceName);
                }
            }
        });
    }

    public void setThemeId(String themeId) {
        controller.setThemeId(themeId);
    }

    public void setFormLanguage(String formLanguage) {
        controller.setFormLanguage(formLanguage);
    }

    /** Whether the media must be bought, and the bundles it can be bought in. */
    public void requestPurchaseInfo(String mediaId, PurchaseInfoListener listener) {
        controller.requestPurchaseInfo(mediaId, listener);
    }

    /** Shows the payment form for the bundle; the listener hears when the payment started. */
    public void startPaymentTransaction(PurchasableBundle purchasableBundle, StartPaymentTransactionListener listener) {
        controller.startPaymentTransaction(purchasableBundle, listener);
    }

    public void completePaymentTransaction(CompletePaymentTransactionListener listener) {
        controller.completePaymentTransaction(listener);
    }

    public void cancelPaymentTransaction(CancelPaymentTransactionListener listener) {
        controller.cancelPaymentTransaction(listener);
    }

    public enum Error {
        UNKNOWN_ERROR,
        ERROR_SERVER_ERROR,
        ERROR_SERVICE_NOT_FOUND,
        ERROR_REQUIRED_FIELD_MISSING,
        ERROR_INVALID_CARD,
        ERROR_PAYMENT_TRANSACTION_ALREADY_IN_PROGRESS,
        ERROR_PURCHASE_NOT_REQUIRED,
        ERROR_PURCHASE_DECLINED;

        public final int getErrorId() {
            return ordinal();
        }

        /** The error of that id; UNKNOWN_ERROR for an id that is none. */
        public static Error getPaymentErrorById(int errorId) {
            return errorId >= 0 && errorId < values().length ? values()[errorId] : UNKNOWN_ERROR;
        }
    }

    public enum PaymentStatus {
        PAYMENT_NOT_STARTED,
        PAYMENT_INITIATED,
        PAYMENT_COMPLETED,
        PAYMENT_FAILED
    }

    public interface Listener {
        void onPayPerViewError(Error error);
    }

    public interface PurchaseInfoListener extends Listener {
        void itemPurchaseInfo(boolean purchasable, List<PurchasableBundle> purchasableBundles);
    }

    public interface StartPaymentTransactionListener extends Listener {
        void onPaymentTransactionStarted(PurchasableBundle purchasableBundle);
    }

    public interface CompletePaymentTransactionListener extends Listener {
        void onPaymentTransactionCompleted(PurchasableBundle purchasableBundle);
    }

    public interface CancelPaymentTransactionListener extends Listener {
        void onPaymentTransactionCancelled();
    }
}
