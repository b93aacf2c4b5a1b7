package aero.panasonic.inflight.services.news;

import android.os.Bundle;

/**
 * Maps the error code in a response bundle to a news error and reports it to the request's
 * listener.
 */
final class RequestBase$2 implements Runnable {
    private RequestBase receiver;
    private Bundle responseBundle;

    RequestBase$2(RequestBase requestBase, Bundle bundle) {
        this.receiver = requestBase;
        this.responseBundle = bundle;
    }

    @Override
    public final void run() {
        // The listener is read when this runs, so a null listener means the error is dropped.
        if (this.receiver.listener != null) {
            this.receiver.listener.onLiveTextNewsError(RequestBase.toNewsError(this.responseBundle.getInt("KEY_ERROR_CODE")));
        }
    }
}
