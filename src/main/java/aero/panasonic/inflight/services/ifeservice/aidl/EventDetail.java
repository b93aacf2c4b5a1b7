/*
 * Represents one aircraft system event as an event id plus an int state, and can be parcelled.
 * create picks the detail subclass from the id. The creator reads the id name and the state and
 * passes them through create again, so a parcelled detail comes back as the matching subclass.
 */
package aero.panasonic.inflight.services.ifeservice.aidl;

import aero.panasonic.inflight.services.ifeservice.FlightDataDecompressionEventDetail;
import aero.panasonic.inflight.services.ifeservice.FlightDataPAEventDetail;
import aero.panasonic.inflight.services.ifeservice.NetworkConnectivityEventDetail;
import aero.panasonic.inflight.services.systemevents.SystemV1Events;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One system event of the aircraft, as the IFE event service delivers it: which event (myEventId)
 * and its state, read through the event's own detail class.
 */
public class EventDetail implements Parcelable {
    public final SystemV1Events myEventId;
    /**
     * protected so that the subclasses' getState methods can read it.
     */
    protected final int state;

    protected EventDetail(SystemV1Events eventId, int state) {
        this.myEventId = eventId;
        this.state = state;
    }

    /** The detail of that event with that state (1 on, 0 off). */
    public static EventDetail create(SystemV1Events eventId, int state) {
        // PA keeps the state as given; the other two kinds store only 1 or 0. For example, state 2
        // stays 2 for PA but becomes 0 for DECOMPRESSION. Every id other than PA and DECOMPRESSION
        // becomes a network-connectivity detail.
        switch (eventId) {
            case PA:
                return new FlightDataPAEventDetail(state);
            case DECOMPRESSION:
                return new FlightDataDecompressionEventDetail(state == 1);
            default:
                return new NetworkConnectivityEventDetail(state == 1);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as the enum name, then the state; createFromParcel reads them back in that
        // order.
        dest.writeString(myEventId.name());
        dest.writeInt(state);
    }

    public static final Creator<EventDetail> CREATOR = new Creator<EventDetail>() {
        @Override
        public EventDetail createFromParcel(Parcel source) {
            // For example, "DECOMPRESSION" with 1 comes back as a
            // FlightDataDecompressionEventDetail whose getState is true.
            return create(SystemV1Events.valueOf(source.readString()), source.readInt());
        }

        @Override
        public EventDetail[] newArray(int size) {
            return new EventDetail[size];
        }
    };

    @Override
    public String toString() {
        return myEventId + ": " + state;
    }
}
