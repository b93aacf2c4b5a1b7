package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;

/**
 * This class is used to track the state of the Pause by OS.
 * 
 * @exclude
 * 
 */
class PauseByOsState {

    /** Debug TAG for this class. */
    private static final String TAG = PauseByOsState.class.getSimpleName();

    /** Object for critical section. */
    private static volatile Object stateLock = new Object();

    /**
     * Flag set to true when the player is paused by OS.
     */
    private boolean pausedByOs;

    /**
     * Constructor for the PauseByOsState.
     */
    protected PauseByOsState() {
        // Start not paused by the OS.
        synchronized (stateLock) {
            // The lock is static and shared by all instances; the flag starts cleared.
            pausedByOs = false;
        }
    }

    /**
     * Check if paused by OS or not.
     * 
     * @return flag indicating if paused by OS
     */
    public final boolean isPausedByOS() {
        synchronized (stateLock) {
            return pausedByOs;
        }
    }

    /**
     * Sets whether the mediaplayer is paused by OS.
     * 
     * @param pausedByOs flag set to paused by OS
     */
    public final void setPausedByOs(boolean pausedByOs) {
        synchronized (stateLock) {
            Log.d(TAG, "Setting pause by OS state from: "
                    + this.pausedByOs + " to :"
                    + pausedByOs);

            // Only the flag changes here. The system event handler reads it after a PA or network
            // lock is lifted, to report the paused state 4010 instead of resuming.
            this.pausedByOs = pausedByOs;
        }
    }

}
