/*
 * An immutable provider parsed from JSON by fromJson: a missing "id" throws JSONException, while a
 * missing "name" becomes an empty string.
 */
package aero.panasonic.inflight.services.news;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news provider.
 */
public class ProviderV1 {
    private final String id;
    private final String name;

    private ProviderV1(String id, String name) {
        this.id = id;
        this.name = name;
    }

    static ProviderV1 fromJson(JSONObject json) throws JSONException {
        return new ProviderV1(json.getString("id"), json.optString("name"));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
