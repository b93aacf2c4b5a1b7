/*
 * Delivers one stored error to a start-payment request's listener when posted: run fetches the
 * listener through StartPaymentTransactionRequest.getListener and calls onPayPerViewError with it.
 */
package aero.panasonic.inflight.services.payperview;

final class StartPaymentErrorRunnable implements Runnable {
    private StartPaymentTransactionRequest owner;
    private PayPerViewV1.Error error;

    StartPaymentErrorRunnable(StartPaymentTransactionRequest startPaymentTransactionRequest, PayPerViewV1.Error error) {
        this.owner = startPaymentTransactionRequest;
        this.error = error;
    }

    @Override
    public final void run() {
        StartPaymentTransactionRequest.getListener(this.owner).onPayPerViewError(this.error);
    }
}
