/*
 * The request type is the only field. It travels as the enum's name and is rebuilt with valueOf.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ExConnect request; its type says what is asked.
 */
public class ExConnectRequestParcelable implements Parcelable {
    private final RequestType requestType;

    public ExConnectRequestParcelable(RequestType requestType) {
        this.requestType = requestType;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null requestType throws NullPointerException here, because name() is called on it
        // directly.
        dest.writeString(requestType.name());
    }

    public static final Creator<ExConnectRequestParcelable> CREATOR = new Creator<ExConnectRequestParcelable>() {
        @Override
        public ExConnectRequestParcelable createFromParcel(Parcel in) {
            // Throws IllegalArgumentException when the name is missing from this side's
            // RequestType.
            return new ExConnectRequestParcelable(RequestType.valueOf(in.readString()));
        }

        @Override
        public ExConnectRequestParcelable[] newArray(int size) {
            return new ExConnectRequestParcelable[size];
        }
    };
}
