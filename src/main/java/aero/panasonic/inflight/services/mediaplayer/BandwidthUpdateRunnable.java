/*
 * Sends the controller's bwStatus to the remote player service when run; it skips the call while
 * no service is bound and logs a RemoteException instead of rethrowing it.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

import android.os.RemoteException;

final class BandwidthUpdateRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            if (controller.playerService != null) {
                // bwStatus is read when the task runs, so the value current at that moment is
                // sent.
                controller.playerService.updatePlayerBWStatus(controller.bwStatus);
            }
        } catch (RemoteException e) {
            Log.exception(e);
        }
    }

    private MediaPlayerController2 controller;

    BandwidthUpdateRunnable(MediaPlayerController2 controller) {
        this.controller = controller;
    }
}
