package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Bundle;

interface ICatalogCallback {
    void onCatalogSuccess(String requestId, in Bundle response);
    void onCatalogError(String requestId, int errorId);
}
