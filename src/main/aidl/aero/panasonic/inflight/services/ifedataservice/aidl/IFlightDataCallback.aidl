package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Bundle;

// Answers of the aircraft's flight data requests: the flight data's JSON under "data_response",
// or the DataError id under "KEY_ERROR_CODE".
interface IFlightDataCallback {
    void onFlightDataSuccess(String requestId, in Bundle response);
    void onFlightDataError(String requestId, in Bundle error);
}
