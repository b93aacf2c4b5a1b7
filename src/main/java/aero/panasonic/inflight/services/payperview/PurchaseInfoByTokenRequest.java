package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.utils.RequestType;

/**
 * Whether a media must be bought, asked with the pay-per-view token of earlier purchases.
 */
class PurchaseInfoByTokenRequest extends PurchaseInfoByMediaRequest {
    PurchaseInfoByTokenRequest(PayPerViewController controller, PayPerViewV1.PurchaseInfoListener listener) {
        super(controller, RequestType.REQUEST_PAYPER_VIEW_CHECK_PAYMENT_REQUIRED, listener);
    }
}
