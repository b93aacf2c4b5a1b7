package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Bundle;

interface IAnalyticsCallback {
    void onAnalyticsSuccess(in Bundle response);
    void onAnalyticsError(int errorCode, String errorMsg);
    void onResponseReceived(String response);
}
