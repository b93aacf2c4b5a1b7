/*
 * Each of the three public constructors packs its values into params at fixed positions, so the
 * array's length tells which form was built: 2, 5 or 1. All three forms, and CREATOR, go through
 * the private constructor.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One analytics event: its type, its time in epoch seconds and its values (languages, screens and
 * extra values, or the application name and its state).
 */
public class AnalyticsFilterParcelable implements Parcelable {
    private final int analyticsType;
    private final int timestamp;
    private final String[] params;
    /** START 1, STOP 0; -1 when the event has no state. */
    private final int state;

    public AnalyticsFilterParcelable(int analyticsType, int timestamp, String previousLanguage, String newLanguage) {
        // params becomes [previousLanguage, newLanguage].
        this(analyticsType, timestamp, new String[]{previousLanguage, newLanguage}, -1);
    }

    public AnalyticsFilterParcelable(int analyticsType, int timestamp, String currentScreen, String newScreen, String param1, String param2, String param3) {
        // params becomes [currentScreen, newScreen, param1, param2, param3].
        this(analyticsType, timestamp, new String[]{currentScreen, newScreen, param1, param2, param3}, -1);
    }

    public AnalyticsFilterParcelable(int analyticsType, int timestamp, String applicationName, int state) {
        // params becomes [applicationName], and state carries the given value.
        this(analyticsType, timestamp, new String[]{applicationName}, state);
    }

    private AnalyticsFilterParcelable(int analyticsType, int timestamp, String[] params, int state) {
        this.analyticsType = analyticsType;
        this.timestamp = timestamp;
        this.params = params;
        this.state = state;
    }

    public int getAnalyticsType() {
        return analyticsType;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the array itself, so a caller's changes to its elements reach what gets written.
     */
    public String[] getParams() {
        return params;
    }

    public int getState() {
        return state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(analyticsType);
        dest.writeInt(timestamp);
        // writeStringArray writes the length and then each element. createStringArray reads them
        // back into a new array in the same order.
        dest.writeStringArray(params);
        dest.writeInt(state);
    }

    public static final Creator<AnalyticsFilterParcelable> CREATOR = new Creator<AnalyticsFilterParcelable>() {
        @Override
        public AnalyticsFilterParcelable createFromParcel(Parcel in) {
            return new AnalyticsFilterParcelable(in.readInt(), in.readInt(), in.createStringArray(), in.readInt());
        }

        @Override
        public AnalyticsFilterParcelable[] newArray(int size) {
            return new AnalyticsFilterParcelable[size];
        }
    };
}
