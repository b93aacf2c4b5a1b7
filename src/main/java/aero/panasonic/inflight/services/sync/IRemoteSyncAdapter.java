package aero.panasonic.inflight.services.sync;

import android.os.Bundle;

/**
 * A remote store that a sync group exchanges its data with (the seat, for one). Requests name
 * their method under "methodname"; the answer is JSON text.
 */
public interface IRemoteSyncAdapter {
    boolean isAvailable();

    boolean isActive();

    int getPriority();

    String sendRequest(Bundle request);
}
