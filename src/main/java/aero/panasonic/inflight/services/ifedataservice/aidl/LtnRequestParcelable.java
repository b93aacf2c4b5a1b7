/*
 * Mutable and filled through setters; any id a request does not set stays null. CREATOR rebuilds
 * the object through the same setters, in the order writeToParcel used.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One live-text-news request: its type and the ids it asks by (a provider for its categories, an
 * article, an airport's ICAO code for its weather).
 */
public class LtnRequestParcelable implements Parcelable {
    private RequestType requestType;
    private String providerId;
    private String articleId;
    private String icaoCode;

    public LtnRequestParcelable() {
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public void setRequestType(RequestType requestType) {
        this.requestType = requestType;
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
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
        // A null type is written as a null string. An empty request can therefore be written and
        // read back.
        dest.writeString(requestType == null ? null : requestType.name());
        dest.writeString(providerId);
        dest.writeString(articleId);
        dest.writeString(icaoCode);
    }

    public static final Creator<LtnRequestParcelable> CREATOR = new Creator<LtnRequestParcelable>() {
        @Override
        public LtnRequestParcelable createFromParcel(Parcel in) {
            LtnRequestParcelable request = new LtnRequestParcelable();
            String type = in.readString();
            // The null check is needed because RequestType.valueOf(null) throws
            // NullPointerException.
            request.setRequestType(type == null ? null : RequestType.valueOf(type));
            // The ids are read as providerId, articleId, then icaoCode, the order writeToParcel
            // writes them.
            request.setProviderId(in.readString());
            request.setArticleId(in.readString());
            request.setIcaoCode(in.readString());
            return request;
        }

        @Override
        public LtnRequestParcelable[] newArray(int size) {
            return new LtnRequestParcelable[size];
        }
    };
}
