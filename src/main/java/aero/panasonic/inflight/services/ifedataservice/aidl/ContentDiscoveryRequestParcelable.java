/*
 * An immutable pair, written as the enum's name followed by the language string.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One content-discovery request: what is asked and in which language.
 */
public class ContentDiscoveryRequestParcelable implements Parcelable {
    private final RequestType requestType;
    private final String lang;

    public ContentDiscoveryRequestParcelable(RequestType requestType, String lang) {
        this.requestType = requestType;
        this.lang = lang;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getLang() {
        return lang;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null requestType throws NullPointerException. A null lang is written as null and reads
        // back as null.
        dest.writeString(requestType.name());
        dest.writeString(lang);
    }

    public static final Creator<ContentDiscoveryRequestParcelable> CREATOR = new Creator<ContentDiscoveryRequestParcelable>() {
        @Override
        public ContentDiscoveryRequestParcelable createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException if the name is not in this side's
            // RequestType.
            return new ContentDiscoveryRequestParcelable(RequestType.valueOf(in.readString()), in.readString());
        }

        @Override
        public ContentDiscoveryRequestParcelable[] newArray(int size) {
            return new ContentDiscoveryRequestParcelable[size];
        }
    };
}
