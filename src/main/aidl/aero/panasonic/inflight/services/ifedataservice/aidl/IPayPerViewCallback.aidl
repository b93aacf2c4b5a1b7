package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Bundle;

interface IPayPerViewCallback {
    void onPayPerViewRequestSuccess(String requestId, in Bundle extras);
    void onPayPerViewRequestError(String requestId, int error, String errMsg);
}
