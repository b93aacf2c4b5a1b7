package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Bundle;

interface ISeatPairingCallback {
    void onSeatPairingSuccess(String requestId, in Bundle response);
    void onSeatPairingError(String requestId, int errorId);
}
