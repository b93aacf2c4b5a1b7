package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Bundle;

// The answer under "KEY_RESPONSE_JSON_STRING", an error's DataError id under "KEY_ERROR_CODE".
interface ILiveTextNewsCallback {
    void onLiveTextNewsRequestSuccess(String requestId, in Bundle response);
    void onLiveTextNewsRequestError(String requestId, in Bundle error);
}
