package aero.panasonic.inflight.services.advertising;

import org.json.JSONObject;

/**
 * An image banner. It reads the keys that Interstitial reads for the same values; missing keys
 * give destination type None, target Blank and "" for the strings.
 */
public class Banner {
    private DestinationType destinationType;
    private String destination;
    private String contentType;
    private String contentUrl;
    private Target target;

    Banner(JSONObject jsonObject) {
        destinationType = DestinationType.getById(jsonObject.optInt("destination_type", 0));
        destination = jsonObject.optString("destination");
        contentType = jsonObject.optString("content_type");
        contentUrl = jsonObject.optString("content_url");
        target = Target.getByName(jsonObject.optString("target"));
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

    public Target getTarget() {
        return target;
    }
}
