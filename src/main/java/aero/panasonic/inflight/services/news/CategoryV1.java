/*
 * Builds a category from JSON and parses each element of its "articles" array into an ArticleV1
 * through that class's fromJson. The list stays as built and is the one getArticles returns.
 */
package aero.panasonic.inflight.services.news;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news category of a provider, with its articles (their ids and headlines; requestArticle gives
 * the whole article).
 */
public class CategoryV1 {
    private final String id;
    private final String name;
    private final String providerId;
    private final List<ArticleV1> articles;

    private CategoryV1(String id, String name, String providerId, List<ArticleV1> articles) {
        this.id = id;
        this.name = name;
        this.providerId = providerId;
        this.articles = articles;
    }

    static CategoryV1 fromJson(JSONObject json) throws JSONException {
        List<ArticleV1> articles = new ArrayList<ArticleV1>();
        JSONArray array = json.optJSONArray("articles");
        // A missing "articles" array gives an empty list rather than null, because the null check
        // sits in the loop condition. A non-object element makes getJSONObject throw, and the
        // whole category fails with it.
        for (int i = 0; array != null && i < array.length(); i++) {
            articles.add(ArticleV1.fromJson(array.getJSONObject(i)));
        }
        return new CategoryV1(json.getString("id"), json.optString("name"), json.optString("provider_id"), articles);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProviderId() {
        return providerId;
    }

    public List<ArticleV1> getArticles() {
        return articles;
    }
}
