package aero.panasonic.inflight.services.user.utils;

import android.os.Bundle;

/**
 * Hears the remote-sync messages that reach this process (the event's data bundle).
 */
public interface RemoteMessageReceivedListener {
    void onRemoteMessageReceived(Bundle data);
}
