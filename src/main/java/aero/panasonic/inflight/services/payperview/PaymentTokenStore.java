package aero.panasonic.inflight.services.payperview;

/**
 * The payment token that the payment form gave. Registering the form's request hands the token
 * to its controller and goes on to the purchase check.
 */
final class PaymentTokenStore {
    private static String paymentToken;

    private PaymentTokenStore() {
    }

    static synchronized void setPaymentToken(String token) {
        paymentToken = token;
    }

    static void registerRequest(StartPaymentTransactionRequest request) {
        String token;
        synchronized (PaymentTokenStore.class) {
            token = paymentToken;
        }
        request.controller.setPaymentToken(token);
        request.controller.checkPurchaseRequired(request);
    }
}
