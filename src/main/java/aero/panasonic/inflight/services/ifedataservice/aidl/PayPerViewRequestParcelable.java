/*
 * Carries one pay-per-view request between processes: a request type, an optional step type, the
 * form and bundle ids, and two tokens. Only the tokens can change after construction.
 * writeToParcel and createFromParcel share one fixed field order, and a null step type travels as
 * a null string.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One pay-per-view request: its type and the step it asks for (subRequestType, may be null), the
 * payment form's id, the media or bundle id, and the tokens of the payment.
 */
public class PayPerViewRequestParcelable implements Parcelable {
    private final RequestType requestType;
    private final String formId;
    private final String bundleId;
    private final RequestType subRequestType;
    /**
     * Not final and not set by the constructor, so it stays null until setPpvToken is called.
     */
    private String ppvToken;
    /**
     * Like ppvToken, this is filled in later through its setter.
     */
    private String paymentToken;

    public PayPerViewRequestParcelable(RequestType requestType, String formId, String bundleId, RequestType subRequestType) {
        this.requestType = requestType;
        this.formId = formId;
        this.bundleId = bundleId;
        this.subRequestType = subRequestType;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getFormId() {
        return formId;
    }

    public String getBundleId() {
        return bundleId;
    }

    public RequestType getSubRequestType() {
        return subRequestType;
    }

    public String getPpvToken() {
        return ppvToken;
    }

    public void setPpvToken(String ppvToken) {
        this.ppvToken = ppvToken;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // requestType must be non-null, because its name() is written; the other five values may
        // be null strings.
        dest.writeString(requestType.name());
        dest.writeString(formId);
        dest.writeString(bundleId);
        // A missing step type is written as a null string so that the reader can tell it apart
        // from a real name.
        dest.writeString(subRequestType == null ? null : subRequestType.name());
        dest.writeString(ppvToken);
        dest.writeString(paymentToken);
    }

    public static final Creator<PayPerViewRequestParcelable> CREATOR = new Creator<PayPerViewRequestParcelable>() {
        @Override
        public PayPerViewRequestParcelable createFromParcel(Parcel in) {
            // Reads happen in the order of writeToParcel: type, formId, bundleId, step, ppvToken,
            // paymentToken. Swapping any two would mix fields up.
            RequestType type = RequestType.valueOf(in.readString());
            String formId = in.readString();
            String bundleId = in.readString();
            String sub = in.readString();
            // A null string becomes a null step type; any other string must be a declared
            // RequestType name, or valueOf throws.
            PayPerViewRequestParcelable request = new PayPerViewRequestParcelable(type, formId, bundleId, sub == null ? null : RequestType.valueOf(sub));
            // The tokens go through the setters because the constructor does not take them.
            request.setPpvToken(in.readString());
            request.setPaymentToken(in.readString());
            return request;
        }

        @Override
        public PayPerViewRequestParcelable[] newArray(int size) {
            return new PayPerViewRequestParcelable[size];
        }
    };
}
