package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Bundle;

interface IFlightMapCallback {
    void onFlightMapSuccess(String requestId, in Bundle response);
    void onFlightMapError(String requestId, int errorId);
}
