package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One live-text-news request (news and weather); its type says what is asked, the ICAO code for
 * which airport's weather (none: the flight's destination).
 */
public class LtnRequestParcelable implements Parcelable {
    private RequestType requestType;
    private String icaoCode;

    public LtnRequestParcelable() {
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public String getIcaoCode() {
        return icaoCode;
    }

    public void setIcaoCode(String icaoCode) {
        this.icaoCode = icaoCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestType.name());
        dest.writeString(icaoCode);
    }

    public static final Creator<LtnRequestParcelable> CREATOR = new Creator<LtnRequestParcelable>() {
        @Override
        public LtnRequestParcelable createFromParcel(Parcel in) {
            LtnRequestParcelable request = new LtnRequestParcelable();
            request.setRequestType(RequestType.valueOf(in.readString()));
            request.setIcaoCode(in.readString());
            return request;
        }

        @Override
        public LtnRequestParcelable[] newArray(int size) {
            return new LtnRequestParcelable[size];
        }
    };
}
