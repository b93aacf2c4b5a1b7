/*
 * The filter is written inline after the type, not as a tagged nested parcelable. The reader
 * therefore calls the filter's own CREATOR at that exact position.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One analytics request: its type and the event it reports.
 */
public class AnalyticsRequestParcelable implements Parcelable {
    private final RequestType requestType;
    private final AnalyticsFilterParcelable filter;

    public AnalyticsRequestParcelable(RequestType requestType, AnalyticsFilterParcelable filter) {
        this.requestType = requestType;
        this.filter = filter;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public AnalyticsFilterParcelable getFilter() {
        return filter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestType.name());
        // A null filter throws NullPointerException here. Nothing marks where the filter's fields
        // begin, so both sides must agree on the layout.
        filter.writeToParcel(dest, flags);
    }

    public static final Creator<AnalyticsRequestParcelable> CREATOR = new Creator<AnalyticsRequestParcelable>() {
        @Override
        public AnalyticsRequestParcelable createFromParcel(Parcel in) {
            // The type's string is read before the filter's fields because arguments are evaluated
            // left to right.
            return new AnalyticsRequestParcelable(RequestType.valueOf(in.readString()), AnalyticsFilterParcelable.CREATOR.createFromParcel(in));
        }

        @Override
        public AnalyticsRequestParcelable[] newArray(int size) {
            return new AnalyticsRequestParcelable[size];
        }
    };
}
