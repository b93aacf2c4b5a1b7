package aero.panasonic.inflight.services.payperview;

import aero.panasonic.inflight.services.ifedataservice.aidl.PayPerViewRequestParcelable;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import org.json.JSONObject;

class CompletePaymentTransactionRequest extends PayPerViewRequestBase {
    private static final String TAG = "";
    CompletePaymentTransactionListenerHolder_unused_guard_removed_placeholder_never_used completionListenerPlaceholder_unused;
}
