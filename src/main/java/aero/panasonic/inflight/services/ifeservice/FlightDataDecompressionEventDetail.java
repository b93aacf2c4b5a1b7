/*
 * Reports a cabin decompression as a system event whose state is stored as an int and read back as
 * a boolean.
 */
package aero.panasonic.inflight.services.ifeservice;

import aero.panasonic.inflight.services.ifeservice.aidl.EventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

/**
 * A cabin decompression: true while it lasts.
 */
public class FlightDataDecompressionEventDetail extends EventDetail {
    public FlightDataDecompressionEventDetail(boolean state) {
        // Stores true as 1 and false as 0.
        super(SystemV1Events.DECOMPRESSION, state ? 1 : 0);
    }

    public boolean getState() {
        // Any stored value other than 1 reads as false.
        return state == 1;
    }
}
