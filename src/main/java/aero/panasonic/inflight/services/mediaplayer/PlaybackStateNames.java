/*
 * Holds the int code of each player state and turns a code back into its name for messages such as
 * the IllegalStateException text that MediaPlayerV1.check builds. A code with no name still gives
 * readable text.
 */
package aero.panasonic.inflight.services.mediaplayer;

/**
 * The player's states, as PlayerStateMachine holds them, and their names for the log.
 */
final class PlaybackStateNames {
    /**
     * Each state needs its own code: getStateName switches on these constants, and two equal case
     * labels would not compile.
     */
    static final int INIT = 4001;
    static final int IDLE = 4002;
    static final int LOADING = 4003;
    static final int READY = 4005;
    static final int PLAYING = 4007;
    static final int BUFFERING = 4008;
    static final int STOPPED = 4009;
    static final int PAUSED = 4010;
    static final int COMPLETED = 4011;
    static final int LOCKED = 4012;
    static final int ERROR = 4014;
    static final int ACTIVE = 4016;
    static final int INACTIVE = 4017;

    /**
     * Private so the class is never instantiated; only the constants and the static lookup are
     * used.
     */
    private PlaybackStateNames() {
    }

    static String getStateName(int state) {
        switch (state) {
            case INIT: return "INIT";
            case IDLE: return "IDLE";
            case LOADING: return "LOADING";
            case READY: return "READY";
            case PLAYING: return "PLAYING";
            case BUFFERING: return "BUFFERING";
            case STOPPED: return "STOPPED";
            case PAUSED: return "PAUSED";
            case COMPLETED: return "COMPLETED";
            case LOCKED: return "LOCKED";
            case ERROR: return "ERROR";
            case ACTIVE: return "ACTIVE";
            case INACTIVE: return "INACTIVE";
            // An unlisted code, say 4004, comes back as its decimal digits, so a message still
            // shows something.
            default: return String.valueOf(state);
        }
    }
}
