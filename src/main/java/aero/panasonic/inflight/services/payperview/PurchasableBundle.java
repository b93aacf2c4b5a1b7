/*
 * Holds one purchasable bundle as fromJson reads it from the server's JSON. Its payment status
 * starts as not started, and only code in this package can change it through the package-private
 * setter.
 */
package aero.panasonic.inflight.services.payperview;

import org.json.JSONObject;

/**
 * A bundle that can be bought: its id, title, price and currency, and how far its payment went.
 */
public class PurchasableBundle {
    private String bundleId;
    private String title;
    private double price;
    private String currency;
    private PayPerViewV1.PaymentStatus paymentStatus = PayPerViewV1.PaymentStatus.PAYMENT_NOT_STARTED;

    PurchasableBundle() {
    }

    static PurchasableBundle fromJson(JSONObject json) {
        PurchasableBundle bundle = new PurchasableBundle();
        bundle.bundleId = json.optString("bundle_id");
        bundle.title = json.optString("title");
        // A missing price reads as NaN and a missing text field as an empty string rather than
        // null. The payment status keeps its default here.
        bundle.price = json.optDouble("price");
        bundle.currency = json.optString("currency");
        return bundle;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public PayPerViewV1.PaymentStatus getPaymentStatus() {
        return paymentStatus;
    }

    void setPaymentStatus(PayPerViewV1.PaymentStatus paymentStatus) {
        this.paymentStatus = paymentStatus;
    }
}
