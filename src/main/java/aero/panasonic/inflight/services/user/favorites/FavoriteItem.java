/*
 * Holds one favourite media entry and converts it to and from a JSON object with snake_case keys,
 * plus "userRating" for the rating. Identity rests on the media URI alone: equals, hashCode and
 * compare all match URIs without regard to case, so two items that differ only in title, rating or
 * URI case count as the same favourite. Missing values use markers that toJson drops: null or
 * empty strings, Integer.MIN_VALUE for rating and view count, and zero for elapsed time.
 */
package aero.panasonic.inflight.services.user.favorites;

import android.support.annotation.NonNull;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteItem implements Comparator<FavoriteItem> {
    private String mMediaUri;
    private String globalUri;
    private String mParentMediaUri;
    private String mContentType;
    private String mTitle;
    private String mSynopsisUrl;
    private String mDuration;
    private String mTag;
    /**
     * Zero means no elapsed time is recorded, and toJson leaves the key out in that case.
     */
    private long mElapsedTime = 0;
    /**
     * Integer.MIN_VALUE marks the view count as unknown. Only the String constructor keeps it,
     * because the JSON constructor falls back to 0.
     */
    private int mViewCount = Integer.MIN_VALUE;
    /**
     * Uses the same int marker, widened to double, and toJson compares against it before writing
     * "userRating".
     */
    private double mRating = Integer.MIN_VALUE;

    /**
     * Only media_uri is required: getString throws when it is missing, the exception is printed,
     * and every field after it keeps its initial value. The other keys use opt defaults, so an
     * object holding just media_uri yields empty strings, rating 0.0, view count 0 and time 0, and
     * toJson then writes back media_uri, userRating 0.0 and view_count 0.
     */
    public FavoriteItem(JSONObject json) {
        try {
            mMediaUri = json.getString("media_uri");
            globalUri = json.optString("global_uri", "");
            mParentMediaUri = json.optString("parent_media_uri", "");
            mTitle = json.optString("title", "");
            mContentType = json.optString("content_type", "");
            mSynopsisUrl = json.optString("synopsis_url", "");
            mDuration = json.optString("duration", "");
            mTag = json.optString("tag", "");
            mRating = json.optDouble("userRating", 0.0);
            mElapsedTime = json.optLong("elapsed_time", 0);
            mViewCount = json.optInt("view_count", 0);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets only the URI. The strings stay null and the numeric markers stay in place, so new
     * FavoriteItem("42").toJson() gives just {"media_uri":"42"}.
     */
    public FavoriteItem(@NonNull String mediaUri) {
        mMediaUri = mediaUri;
    }

    /**
     * Each string field is written only when it is non-null and non-empty, and each put has its
     * own try, so one failure does not stop the remaining keys.
     */
    public JSONObject toJson() {
        JSONObject returnJson = new JSONObject();

        if (mMediaUri != null && !mMediaUri.isEmpty())    // Check null first!
        {
            try {
                returnJson.put("media_uri", mMediaUri);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (mParentMediaUri != null && !mParentMediaUri.isEmpty()) // Check null first!
        {
            try {
                returnJson.put("parent_media_uri", mParentMediaUri);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (globalUri != null && !globalUri.isEmpty()) {
            try {
                returnJson.put("global_uri", globalUri);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (mContentType != null && !mContentType.isEmpty())    // Check null first!
        {
            try {
                returnJson.put("content_type", mContentType);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (mSynopsisUrl != null && !mSynopsisUrl.isEmpty())    // Check null first!
        {
            try {
                returnJson.put("synopsis_url", mSynopsisUrl);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (mTitle != null && !mTitle.isEmpty())    // Check null first!
        {
            try {
                returnJson.put("title", mTitle);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (mDuration != null && !mDuration.isEmpty())    // Check null first!
        {
            try {
                returnJson.put("duration", mDuration);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        if (mTag != null && !mTag.isEmpty())    // Check null first!
        {
            try {
                returnJson.put("tag", mTag);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // The three numeric keys share one try. If putting the rating fails (org.json rejects NaN
        // and infinite doubles), view_count and elapsed_time are skipped as well.
        try {
            if (mRating != Integer.MIN_VALUE)
                returnJson.put("userRating", mRating);
            // Only include view count if available
            if (mViewCount != Integer.MIN_VALUE)
                returnJson.put("view_count", mViewCount);
            if (mElapsedTime != 0)
                returnJson.put("elapsed_time", mElapsedTime);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return returnJson;
    }

    /**
     * Gives 0 for URIs that are equal ignoring case and 1 for any other pair, whatever the
     * argument order, so it only tells matches apart.
     */
    @Override
    public int compare(FavoriteItem lhs, FavoriteItem rhs) {
        return lhs.getMediaUri().equalsIgnoreCase(rhs.getMediaUri()) ? 0 : 1;
    }

    /**
     * A null or a non-FavoriteItem argument gives false, and only the URIs are compared, ignoring
     * case.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof FavoriteItem) {
            return ((FavoriteItem) obj).mMediaUri.equalsIgnoreCase(this.mMediaUri);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Numeric URIs hash to their parsed value, so "42" gives 42. Any other URI is folded from
        // seed 7 without regard to case, as equals compares, so "a" and "A" give 7 * 31 + 97 = 314.
        int result = 7;
        // Numeric media uris hash to their own value.
        try {
            // parseInt accepts a sign, so "-5" hashes to -5. A value outside the int range, such
            // as "99999999999", throws and falls through to the loop.
            result = Integer.parseInt(mMediaUri);
        } catch (NumberFormatException ex) {
            for (int i = 0; i < mMediaUri.length(); i++) {
                // Mapping each char to upper case and then to lower case merges every pair of
                // chars that equalsIgnoreCase treats as equal, so URIs that are equal under equals
                // get the same hash.
                result = result * 31 + Character.toLowerCase(Character.toUpperCase(mMediaUri.charAt(i)));
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return "FavoritesItem: MediaUri: " + mMediaUri;
    }

    public String getParentMediaUri() {
        return mParentMediaUri;
    }

    public void setParentMediaUri(String parentMediaUri) {
        mParentMediaUri = parentMediaUri;
    }

    public String getmMediaUri() {
        return mMediaUri;
    }

    public String getMediaUri() {
        return mMediaUri;
    }

    public void setMediaUri(String uri) {
        mMediaUri = uri;
    }

    public String getGlobalUri() {
        return globalUri;
    }

    public void setGlobalUri(String globalUri) {
        this.globalUri = globalUri;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSynopsisUrl() {
        return mSynopsisUrl;
    }

    public void setSynopsisUrl(String synopsisUrl) {
        mSynopsisUrl = synopsisUrl;
    }

    public String getTag() {
        return "";
    }
    public void setTag(String tag) {
        this.mTag = tag;
    }

    public void setElapsedTime(long time) {
        this.mElapsedTime = time;
    }

    public float getElapsedTime() {
        return mElapsedTime;
    }

    public void setRating(int rating) {
        mRating = rating;
    }

    public double getRating() {
        return mRating;
    }

    public int getViewCount() {
        return mViewCount;
    }

    public AvailabilityStatus getAvailabilityStatus() {
        return null;
    }

    public String getDuration() {
        return mDuration;
    }

    public enum AvailabilityStatus {
        UNKNOWN,
        AVAILABLE,
        TRAILER
    }
}
