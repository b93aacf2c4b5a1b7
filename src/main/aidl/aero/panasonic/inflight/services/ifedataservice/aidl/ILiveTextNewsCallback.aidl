package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Bundle;

// Answers of live-text-news requests (news and weather): the answer's JSON under
// "KEY_RESPONSE_JSON_STRING", or the DataError id under "KEY_ERROR_CODE".
interface ILiveTextNewsCallback {
    void onLiveTextNewsRequestSuccess(String requestId, in Bundle bundle);
    void onLiveTextNewsRequestError(String requestId, in Bundle bundle);
}
