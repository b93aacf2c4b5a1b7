package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Bundle;

interface IEPGCallback {
    void onEPGSuccess(String requestId, in Bundle response);
    void onEPGError(String requestId, int errorId);
}
