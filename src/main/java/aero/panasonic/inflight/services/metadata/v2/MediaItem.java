package aero.panasonic.inflight.services.metadata.v2;

import org.json.JSONObject;

/**
 * One media item of the metadata, as the air server describes it.
 */
public class MediaItem {
    private final JSONObject jsonObject;

    MediaItem(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
