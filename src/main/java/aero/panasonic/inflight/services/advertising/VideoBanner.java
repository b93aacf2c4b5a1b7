/*
 * Reads the content type and URL from a JSON object once, in the package-private constructor.
 * optString turns a missing key into an empty string rather than null.
 */
package aero.panasonic.inflight.services.advertising;

import org.json.JSONObject;

/**
 * A video banner: the video's content type and URL.
 */
public class VideoBanner {
    private String contentType;
    private String contentUrl;

    VideoBanner(JSONObject jsonObject) {
        contentType = jsonObject.optString("content_type");
        contentUrl = jsonObject.optString("content_url");
    }

    public String getContentType() {
        return contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
