/*
 * Holds one article parsed from a JSON object by fromJson; the private constructor sets the fields
 * once, and the getters only read them back.
 */
package aero.panasonic.inflight.services.news;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news article: its headline, text, category and time of publication (ISO 8601).
 */
public class ArticleV1 {
    private final String id;
    private final String headline;
    private final String body;
    private final String categoryId;
    private final String published;

    private ArticleV1(String id, String headline, String body, String categoryId, String published) {
        this.id = id;
        this.headline = headline;
        this.body = body;
        this.categoryId = categoryId;
        this.published = published;
    }

    /**
     * Only "id" is required: getString throws JSONException when it is absent. optString turns a
     * missing headline, body, category_id or published into an empty string rather than null.
     */
    static ArticleV1 fromJson(JSONObject json) throws JSONException {
        return new ArticleV1(json.getString("id"), json.optString("headline"), json.optString("body"),
                json.optString("category_id"), json.optString("published"));
    }

    public String getId() {
        return id;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return body;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getPublished() {
        return published;
    }
}
