/*
 * Carries one metadata request across a process boundary as a request type plus string parameters.
 * The type travels by its enum name and the parameters as a map, and the creator rebuilds the
 * request from them in that same order.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * One metadata request; its type says what is asked, its parameters (seat class, language,
 * search text...) narrow it down.
 */
public class MetadataRequestParcelable implements Parcelable {
    private final RequestType requestType;
    private final HashMap<String, String> parameters;

    public MetadataRequestParcelable(RequestType requestType) {
        this(requestType, new HashMap<String, String>());
    }

    public MetadataRequestParcelable(RequestType requestType, Map<String, String> parameters) {
        this.requestType = requestType;
        // Copies the caller's map, so later changes to the map passed in do not reach this
        // request.
        this.parameters = new HashMap<String, String>(parameters);
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /**
     * Returns the internal map itself, so a caller's changes to it alter what writeToParcel
     * writes.
     */
    public Map<String, String> getParameters() {
        return parameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // requestType must be non-null here, because name() is called on it.
        dest.writeString(requestType.name());
        // The map is written after the type name, and createFromParcel reads the two back in
        // exactly this order.
        dest.writeMap(parameters);
    }

    public static final Creator<MetadataRequestParcelable> CREATOR = new Creator<MetadataRequestParcelable>() {
        @Override
        @SuppressWarnings("unchecked")
        public MetadataRequestParcelable createFromParcel(Parcel in) {
            // valueOf throws IllegalArgumentException for a name that RequestType does not
            // declare.
            RequestType requestType = RequestType.valueOf(in.readString());
            // readHashMap returns a raw HashMap, hence the unchecked suppression; the constructor
            // then copies it again.
            return new MetadataRequestParcelable(requestType, in.readHashMap(MetadataRequestParcelable.class.getClassLoader()));
        }

        @Override
        public MetadataRequestParcelable[] newArray(int size) {
            return new MetadataRequestParcelable[size];
        }
    };
}
