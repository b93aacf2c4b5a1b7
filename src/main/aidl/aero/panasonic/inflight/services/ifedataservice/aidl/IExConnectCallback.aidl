package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Bundle;

interface IExConnectCallback {
    void onExConnectSuccess(String requestId, in Bundle response);
    void onExConnectError(String requestId, in Bundle error);
}
