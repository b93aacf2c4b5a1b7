/*
 * Keeps the user's data in one private SharedPreferences file, one string per key: bookmarks as a
 * JSON string, the temperature unit, e-mail, loyalty number and the parental rating limit. The
 * setters shown all write through apply(), so the next getter sees the value at once while the
 * disk write happens in the background.
 */
package aero.panasonic.companion.userdata;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * What the app keeps for the user between launches.
 */
@Singleton
public class UserDataStore {
    private static final String PREFERENCES = "user_data";
    private static final String KEY_BOOKMARKS = "bookmarks";
    private static final String KEY_TEMPERATURE_UNIT = "temperature_unit";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_LOYALTY_NUMBER = "loyalty_number";
    private static final String KEY_PARENTAL_RATING = "parental_rating";

    private final SharedPreferences preferences;

    @Inject
    public UserDataStore(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every store opened under the same name
        // reads the same entries.
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getBookmarksJson() {
        // Null when nothing was saved yet, so a caller can tell no bookmarks apart from a saved
        // empty list.
        return preferences.getString(KEY_BOOKMARKS, null);
    }

    public void setBookmarksJson(String bookmarksJson) {
        preferences.edit().putString(KEY_BOOKMARKS, bookmarksJson).apply();
    }

    /**
     * The caller's default comes back until a unit is stored under this key.
     */
    public String getTemperatureUnit(String defaultUnit) {
        return preferences.getString(KEY_TEMPERATURE_UNIT, defaultUnit);
    }

    public String getEmail() {
        // An e-mail or loyalty number that was never set reads as an empty string rather than
        // null.
        return preferences.getString(KEY_EMAIL, "");
    }

    public void setEmail(String email) {
        preferences.edit().putString(KEY_EMAIL, email).apply();
    }

    public String getLoyaltyNumber() {
        return preferences.getString(KEY_LOYALTY_NUMBER, "");
    }

    public void setLoyaltyNumber(String loyaltyNumber) {
        preferences.edit().putString(KEY_LOYALTY_NUMBER, loyaltyNumber).apply();
    }

    /**
     * The name of the highest rating the parental controls allow, or null when no limit is on.
     */
    public String getParentalRating() {
        return preferences.getString(KEY_PARENTAL_RATING, null);
    }

    public void setParentalRating(String ratingName) {
        // Passing null clears the limit, because putString with a null value removes the key and
        // getParentalRating then returns null.
        preferences.edit().putString(KEY_PARENTAL_RATING, ratingName).apply();
    }
}
