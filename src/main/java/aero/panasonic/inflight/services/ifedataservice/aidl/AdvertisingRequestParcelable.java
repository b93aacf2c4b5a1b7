/*
 * An immutable value that the data service receives over binder. writeToParcel and CREATOR must
 * handle the five fields in the same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One advertising request: the kind of ad, its zone path, the zone's size and the language.
 */
public class AdvertisingRequestParcelable implements Parcelable {
    private final RequestType requestType;
    private final String zonePath;
    private final int width;
    private final int height;
    private final String languageCode;

    public AdvertisingRequestParcelable(RequestType requestType, String zonePath, int width, int height, String languageCode) {
        this.requestType = requestType;
        this.zonePath = zonePath;
        this.width = width;
        this.height = height;
        this.languageCode = languageCode;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getZonePath() {
        return zonePath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum travels as its name. A null requestType throws NullPointerException here. A
        // name the reading side's RequestType lacks makes valueOf throw IllegalArgumentException.
        dest.writeString(requestType.name());
        dest.writeString(zonePath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(languageCode);
    }

    public static final Creator<AdvertisingRequestParcelable> CREATOR = new Creator<AdvertisingRequestParcelable>() {
        @Override
        public AdvertisingRequestParcelable createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order: the
            // type, zonePath, width, height, then languageCode.
            return new AdvertisingRequestParcelable(RequestType.valueOf(in.readString()), in.readString(), in.readInt(), in.readInt(), in.readString());
        }

        @Override
        public AdvertisingRequestParcelable[] newArray(int size) {
            return new AdvertisingRequestParcelable[size];
        }
    };
}
