/*
 * Maps a link-target name from the ad reply to one of four constants.
 */
package aero.panasonic.inflight.services.advertising;

public enum Target {
    Blank,
    Parent,
    Self,
    Stop;

    static Target getByName(String stringTarget) {
        // Underscores are dropped and case is ignored, so "_SELF" gives Self, and unknown text
        // gives Blank. The name must not be null.
        switch (stringTarget.replace("_", "").toLowerCase()) {
            case "blank":
                return Blank;
            case "parent":
                return Parent;
            case "self":
                return Self;
            case "stop":
                return Stop;
            default:
                return Blank;
        }
    }
}
