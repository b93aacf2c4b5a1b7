package aero.panasonic.inflight.services.metadata.v2;

import org.json.JSONObject;

/**
 * One media category of the metadata, as the air server describes it.
 */
public class Category {
    private final JSONObject jsonObject;

    Category(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
