/*
 * Holds one interstitial ad decoded from the service's JSON reply, with read-only getters and a
 * toString for logging. The package-private constructor reads each key with opt* calls, so a
 * missing or mistyped key yields a default instead of throwing. String fields become empty when
 * absent. The destination type maps by index through DestinationType.getById, and the target maps
 * by name through Target.getByName.
 */
package aero.panasonic.inflight.services.advertising;

import org.json.JSONObject;

public class Interstitial {

    private int adId;
    private DestinationType destinationType;
    private String destination;

    private String clickThroughUrl;
    private String contentType;
    private String contentUrl;
    private Target target;
    private int displayDuration;



    Interstitial(JSONObject jsonObject) {
        // A missing ad_id gives -1.
        adId = jsonObject.optInt("ad_id", -1);
        // 2 gives Media_url, while 0, a missing key or an out-of-range value such as 9 gives None.
        destinationType = DestinationType.getById(jsonObject.optInt("destination_type", 0));
        destination = jsonObject.optString("destination");
        clickThroughUrl = jsonObject.optString("click_through_url");
        contentType = jsonObject.optString("content_type");
        contentUrl = jsonObject.optString("content_url");
        // A missing target yields an empty string, which Target.getByName maps to Blank.
        target = Target.getByName(jsonObject.optString("target"));
        // In seconds; defaults to 60 when display_duration_sec is absent.
        displayDuration = jsonObject.optInt("display_duration_sec", 60);
    }

    public String getClickThroughUrl() {
        return clickThroughUrl;
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getDestination() {
        return destination;
    }

    public DestinationType getDestinationType() {
        return destinationType;
    }

    public int getDisplayDuration() {
        return displayDuration;
    }

    public Target getTarget() {
        return target;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(Interstitial.class.getSimpleName());
        sb.append("{");
        sb.append("clickThroughUrl: ").append(getClickThroughUrl());
        sb.append(", contentType: ").append(getContentType());
        sb.append(", contentUrl: ").append(getContentUrl());
        sb.append(", destination: ").append(getDestination());
        sb.append(", destinationType: ").append(getDestinationType());
        sb.append(", target: ").append(getTarget());
        sb.append(", displayDuration: ").append(getDisplayDuration());
        sb.append("}");

        return sb.toString();
    }
}
