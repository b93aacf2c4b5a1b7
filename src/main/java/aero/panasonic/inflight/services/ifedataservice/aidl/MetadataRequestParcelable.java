package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One metadata request; its type says what is asked.
 */
public class MetadataRequestParcelable implements Parcelable {
    private final RequestType requestType;

    public MetadataRequestParcelable(RequestType requestType) {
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
        dest.writeString(requestType.name());
    }

    public static final Creator<MetadataRequestParcelable> CREATOR = new Creator<MetadataRequestParcelable>() {
        @Override
        public MetadataRequestParcelable createFromParcel(Parcel in) {
            return new MetadataRequestParcelable(RequestType.valueOf(in.readString()));
        }

        @Override
        public MetadataRequestParcelable[] newArray(int size) {
            return new MetadataRequestParcelable[size];
        }
    };
}
