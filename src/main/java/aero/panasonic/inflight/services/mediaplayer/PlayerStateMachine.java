package aero.panasonic.inflight.services.mediaplayer;

import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.ACTIVE;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.BUFFERING;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.COMPLETED;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.ERROR;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.INACTIVE;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.INIT;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.LOADING;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.LOCKED;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.PAUSED;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.PLAYING;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.READY;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.STOPPED;

import aero.panasonic.inflight.services.utils.Log;

/**
 * This class will add a state machine to the player.
 * 
 * 
 */
class PlayerStateMachine {

    private static final String TAG = PlayerStateMachine.class.getSimpleName();

    /**
     * Object for critical section.
     */
    private static volatile Object stateLock = new Object();

    /**
     * Current state of the player.
     */
    private int currentState;

    /**
     * Previous state of the player.
     */
    private int previousState;

    /**
     * State which can be used to track the last state before the player got
     * locked.
     */
    private int cachedState = -1;

    /**
     * Bandwidth state of the player.
     */
    private int bwState = -1;

    /**
     * Active state of the player.
     */
    private int activeState;

    /**
     * Constructor for the PlayerStateMachine.
     */
    protected PlayerStateMachine() {
        // Start in the initial state and inactive.
        synchronized (stateLock) {
            // previousState stays 0 here; initialize() sets it to 4001.
            currentState = INIT;
            activeState = INACTIVE;
        }
    }

    /**
     * Method to initialize the statemachine variables.
     */
    protected final void initialize() {
        // stateLock is static, so every instance serializes on the same object.
        synchronized (stateLock) {
            currentState = INIT;
            // With previousState at 4001, restorePreviousState does nothing until a real
            // transition happens. cachedState is not reset here.
            previousState = INIT;
        }
    }

    /**
     * This method should be called to get the current active state of the
     * player.
     * 
     * @return Currently active state of the MediaPlayer.
     */
    protected final int getActiveState() {
        synchronized (stateLock) {
            Log.d(TAG, " returning: " + PlaybackStateNames.getStateName(activeState));
            return activeState;
        }
    }

    /**
     * This method will be used to set the active state of the mediaplayer.
     * 
     * @param state Active state value to be set.
     */
    protected final void setActiveState(int state) {
        synchronized (stateLock) {
            // The active state is separate from the current state; setting it never touches the
            // current, previous or cached state.
            Log.d(TAG, " Setting: " + PlaybackStateNames.getStateName(state));
            activeState = state;
        }
    }

    /**
     * This methd wil be used to toggle the state of the mediaplayers active
     * state.
     */
    protected final void toggleActiveState() {
        synchronized (stateLock) {
            Log.d(TAG, "Setting active state from: " + PlaybackStateNames.getStateName(activeState));
            // 4017 and 4019 both toggle to 4016, and any other value, 4016 included, toggles to
            // 4017. The nested setActiveState re-enters the same monitor, which Java allows.
            if (activeState == INACTIVE
                    || activeState == 4019) {
                setActiveState(ACTIVE);
            } else {
                setActiveState(INACTIVE);
            }
            Log.d(TAG, " to: " + PlaybackStateNames.getStateName(activeState));
        }
    }

    /**
     * Get the current state from the player.
     * 
     * @return The state of the player
     */
    protected final int getCurrentState() {
        synchronized (stateLock) {
            return currentState;
        }
    }

    /**
     * Sets the current state of the player.
     * 
     * @param state State to be set
     */
    protected final void setCurrentState(final int state) {
        synchronized (stateLock) {
            // Setting the same state is ignored, so previousState is not overwritten with the
            // current one.
            if (state == currentState) {
                return;
            }

            // While locked, only the cached state is updated
            if (currentState != LOCKED) {
                previousState = currentState;
                currentState = state;
                Log.d(TAG, "1.Setting current state from: "
                        + PlaybackStateNames.getStateName(previousState)
                        + " to: " + PlaybackStateNames.getStateName(currentState));
            } else if (state != PAUSED) {
                Log.d(TAG, "2.Setting cache state to: "
                        + PlaybackStateNames.getStateName(state)
                        + " to: " + PlaybackStateNames.getStateName(cachedState));
                // While locked, a new state is only cached and applied on restore; a request for
                // 4010 is dropped here. Example: locked with previous 4008, setCurrentState(4005)
                // caches 4005, so the restore gives 4005 rather than 4008.
                cachedState = state;
            }
        }
    }

    /**
     * This method to set the pause state for the mediaPlayer.
     * 
     * @param isActive Flag indicating the active state.
     */
    protected final void setPausedState(final boolean isActive) {
        synchronized (stateLock) {
            // Dont do anything if we are already in the request state
            if (PAUSED == currentState) {
                return;
            }

            // Outside the lock, pausing saves the old state as previous. While locked, the pause
            // is cached only when isActive is true and is otherwise ignored.
            if (currentState != LOCKED) {
                previousState = currentState;
                currentState = PAUSED;
                Log.d(TAG, "1.Setting current state from: "
                        + PlaybackStateNames.getStateName(previousState)
                        + " from: " + PlaybackStateNames.getStateName(currentState));
            } else if (isActive) {
                Log.d(TAG, "3.Setting cache state to: "
                        + PlaybackStateNames.getStateName(PAUSED)
                        + " from: " + PlaybackStateNames.getStateName(cachedState));
                cachedState = PAUSED;
            }
        }
    }

    /**
     * Get the previous state of the player.
     *
     * @return previous state of the player
     */
    protected final int getPreviousState() {
        synchronized (stateLock) {
            return previousState;
        }
    }


    /**
     * Sets the locked state of the player and the previous state of player
     * is copied
     */
    protected final void lockState() {
        synchronized (stateLock) {
            // 4012 is the locked state
            if (currentState != LOCKED) {
                Log.d(TAG, "3.Setting state to locked and prev state to: "
                        + PlaybackStateNames.getStateName(currentState));
                // Locking again keeps the first saved state, so a restore returns to the state
                // before the first lock.
                previousState = currentState;
                currentState = LOCKED;
            }
        }
    }

    /**
     * This method will restore the previous state,
     * the player got locked due to PA/decompression
     * or any other conditions
     */
    protected final void restorePreviousState() {
        synchronized (stateLock) {
            // Does nothing while previous is 4001. A cached state wins over previousState and is
            // cleared after use; previousState itself is kept. Example: 4008, then lock gives
            // 4012, then restore gives 4008.
            if (previousState != INIT) {
                if (cachedState != -1) {
                    Log.d(TAG, "4.Setting current state from: "
                            + PlaybackStateNames.getStateName(currentState) + " to: "
                            + PlaybackStateNames.getStateName(cachedState));
                    currentState = cachedState;
                    cachedState = -1;
                } else {
                    Log.d(TAG, "5.Setting current state from: "
                            + PlaybackStateNames.getStateName(currentState) + " to: "
                            + PlaybackStateNames.getStateName(previousState));
                    currentState = previousState;
                }
            }
        }
    }

    /**
     * Checks if we can execute the particular function in the current state
     * 
     * @param functionToBeExecuted
     *            Name of the function to be executed
     * @return true if the function can be executed
     */
    protected final boolean canExecute(int functionToBeExecuted) {
        Boolean allowMethodOperation;
        // The state is read once under the lock and the decision uses that copy; the state may
        // change before the caller acts on the result.
        int curState = 0;

        synchronized (stateLock) {
            curState = currentState;
        }

        // Codes 0 to 11 map to names for logging; any other code, 12 included, logs an empty name.
        Log.d(TAG, "Current function: "
                + (functionToBeExecuted == 0 ? "initialize"
                        : (functionToBeExecuted == 1 ? "loadMedia"
                                : (functionToBeExecuted == 2 ? "play"
                                        : (functionToBeExecuted == 3 ? "pause"
                                                : (functionToBeExecuted == 4 ? "seek"
                                                        : (functionToBeExecuted == 5 ? "stop"
                                                                : (functionToBeExecuted == 6 ? "playlistAddItem"
                                                                        : (functionToBeExecuted == 7 ? "playlistRemoveItem"
                                                                                : (functionToBeExecuted == 8 ? "playlistSetMode"
                                                                                        : (functionToBeExecuted == 9 ? "playListGetMode"
                                                                                                : (functionToBeExecuted == 10 ? "remove"
                                                                                                        : (functionToBeExecuted == 11 ? "playlistPlay" : "")))))))))))));
        Log.d(TAG, "Current state: " + PlaybackStateNames.getStateName(currentState));
        // Codes 6 to 9 fall to the default and are always refused. Code 12 is allowed in every
        // state except locked.
        switch (functionToBeExecuted) {
        case 0:// FUNCTION_INIT
            allowMethodOperation = (curState == INIT) ? Boolean.TRUE
                : Boolean.FALSE;
            break;
        case 1:// FUNCTION_LOAD
            // Load is refused in the initial state 4001, the locked state 4012 and 4015, and
            // allowed in any other state.
            allowMethodOperation = (curState == INIT) ? Boolean.FALSE
                : ((curState == LOCKED) ? Boolean.FALSE
                : ((curState == 4015) ? Boolean.FALSE
                : Boolean.TRUE));
            break;
        case 2:// FUNCTION_PLAY
            allowMethodOperation = (curState == READY)
                || (curState == 4006)
                || (curState == BUFFERING)
                || (curState == STOPPED)
                || (curState == PAUSED)
                || (curState == COMPLETED)
                ? Boolean.TRUE
                : Boolean.FALSE;
            break;
        case 3:// FUNCTION_PAUSE
            allowMethodOperation = (curState == READY)
                || (curState == 4006)
                || (curState == PLAYING)
                || (curState == BUFFERING)
                ? Boolean.TRUE
                : Boolean.FALSE;
            break;
        case 4:// FUNCTION_SEEK
            allowMethodOperation = (curState == PLAYING)
                    || (curState == BUFFERING)
                    || (curState == PAUSED)
                    ? Boolean.TRUE
                    : Boolean.FALSE;
            break;
        case 5:// FUNCTION_STOP
            switch (curState) {
            // Stop is allowed in the locked state 4012 too, so a locked player can still be
            // stopped.
            case LOADING:
            case 4004:
            case READY:
            case 4006:
            case PLAYING:
            case BUFFERING:
            case PAUSED:
            case LOCKED:
            case 4013:
            case ERROR:
                allowMethodOperation = Boolean.TRUE;
                break;
            default:
                allowMethodOperation = Boolean.FALSE;
                break;
            }
            break;
        case 10:// FUNCTION_REMOVE
            allowMethodOperation = (curState == INIT)
                    ? Boolean.FALSE
                    : Boolean.TRUE;
            break;
        case 11:// FUNCTION_PLAYLIST_PLAY
            switch (curState) {
            case READY:
            case 4006:
            case PLAYING:
            case BUFFERING:
            case STOPPED:
            case PAUSED:
            case COMPLETED:
                allowMethodOperation = Boolean.TRUE;
                break;
            default:
                allowMethodOperation = Boolean.FALSE;
                break;
            }

            break;
        case 12:
            allowMethodOperation = (curState == LOCKED)
                    ? Boolean.FALSE : Boolean.TRUE;
            break;
        default:
            allowMethodOperation = Boolean.FALSE;
            break;
        }
        return allowMethodOperation;
    }

    /**
     * Returns the BW state of the Player.
     * 
     * @return bandwidth state of the player
     */
    public final int getBwState() {
        synchronized (stateLock) {
            return bwState;
        }
    }

    /**
     * Sets teh value of bandwidth state for the player.
     * 
     * @param bwState state of bandwidth to be set
     */
    public final void setBwState(int bwState) {
        synchronized (stateLock) {
            // bwState starts at -1, and its values are logged through the same name lookup as
            // player states.
            Log.d(TAG, "Setting BW state from: "
                    + PlaybackStateNames.getStateName(this.bwState) + " to :"
                    + PlaybackStateNames.getStateName(bwState));
            this.bwState = bwState;
        }
    }
}
