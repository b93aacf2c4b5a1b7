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

    private final SharedPreferences preferences;

    @Inject
    public UserDataStore(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public String getBookmarksJson() {
        return preferences.getString(KEY_BOOKMARKS, null);
    }

    public void setBookmarksJson(String bookmarksJson) {
        preferences.edit().putString(KEY_BOOKMARKS, bookmarksJson).apply();
    }

    public String getTemperatureUnit(String defaultUnit) {
        return preferences.getString(KEY_TEMPERATURE_UNIT, defaultUnit);
    }
}
