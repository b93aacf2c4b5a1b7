/*
 * Calls play() on the controller of the given SystemEventCallback. SystemEventCallback posts this
 * task to the handler after a PA ends, and any exception is logged instead of escaping.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

final class PlayAfterPaRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            callback.controller.play();
        } catch (Exception e) {
            Log.e(MediaPlayerController2.TAG,
                    "Error while calling play after load after PA " + e.getMessage());
            Log.exception(e);
        }
    }

    private SystemEventCallback callback;

    PlayAfterPaRunnable(SystemEventCallback systemEventCallback) {
        callback = systemEventCallback;
    }
}
