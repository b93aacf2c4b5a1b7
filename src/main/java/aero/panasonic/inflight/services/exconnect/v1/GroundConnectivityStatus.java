/*
 * Holds the ground link state and two coverage times, stored in seconds and read back in whole
 * minutes. It is built from a JSON object, or built empty and then updated field by field by the
 * event setters.
 */
package aero.panasonic.inflight.services.exconnect.v1;

import org.json.JSONException;
import org.json.JSONObject;

public class GroundConnectivityStatus {
    private boolean groundLinkUp;
    private boolean internetConnectivityStatus;
    private int timeUntilCoverageChangeSeconds;
    private int totalCoverageRemainingSeconds;

    GroundConnectivityStatus() {
        groundLinkUp = false;
        internetConnectivityStatus = false;
        timeUntilCoverageChangeSeconds = 0;
        totalCoverageRemainingSeconds = 0;
    }

    /**
     * getBoolean and getInt throw JSONException when a key is missing or its value can't be
     * converted.
     */
    GroundConnectivityStatus(JSONObject json) throws JSONException {
        this.groundLinkUp = json.getBoolean("global_conn_enabled");
        this.internetConnectivityStatus = json.getBoolean("internet_connectivity_status");
        this.timeUntilCoverageChangeSeconds = json.getInt("time_until_coverage_change");
        this.totalCoverageRemainingSeconds = json.getInt("total_coverage_remaining");
    }

    public boolean isGroundLinkUp() {
        return groundLinkUp;
    }

    public int getTimeUntilCoverageChange() {
        // Integer division truncates toward zero, so 150 seconds gives 2 and 59 gives 0.
        return (timeUntilCoverageChangeSeconds / 60);
    }

    public int getTotalCoverageRemaining() {
        return (totalCoverageRemainingSeconds / 60);
    }

    final void setGroundLinkUp(boolean groundLinkUp) {
        this.groundLinkUp = groundLinkUp;
    }

    /**
     * Takes seconds, since the getters divide by 60.
     */
    final void setTimeUntilCoverageChange(int time) {
        this.timeUntilCoverageChangeSeconds = time;
    }

    final void setTotalCoverageRemaining(int coverage) {
        this.totalCoverageRemainingSeconds = coverage;
    }
}
