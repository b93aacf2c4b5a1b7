package aero.panasonic.inflight.services.user.preferences;

import aero.panasonic.inflight.services.utils.FileUtil;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User Preferences module in charge of accessing and updating user preferences
 */
public class PreferencesV1 {

    private static final String TAG = PreferencesV1.class.getSimpleName();
    /**
     * Fields start as empty strings and keep those values if restoring or parsing fails.
     */
    private String parentalControlRating = "";
    private String language = "";
    private String subtitleLanguage = "";
    private String soundtrackLanguage = "";

    /**
     * Constructor
     * <p>
     * Restores user preferences from the Internal Storage
     *
     * @param context Application context
     */
    public PreferencesV1(Context context) {
        // Does not fail when the file is missing; the fields simply stay empty.
        restoreFromDisk(context);
    }

    /**
     * Constructor
     * <p>
     * Populate user preferences from a JSONObject object
     *
     * @param json JSONObject containing user preferences
     */
    public PreferencesV1(JSONObject json) {
        populateFromJson(json);
    }

    /**
     * getString throws at the first missing key. Keys read before that point are already assigned,
     * and later ones keep their previous values. A null argument throws a NullPointerException,
     * which is not caught.
     */
    private void populateFromJson(JSONObject jsonObject) {
        try {
            this.parentalControlRating = jsonObject.getString("preferred_parental_control_rating");
            this.language = jsonObject.getString("preferred_language");
            this.subtitleLanguage = jsonObject.getString("preferred_subtitle_language");
            this.soundtrackLanguage = jsonObject.getString("preferred_soundtrack_language");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the user's preferred parental control rating in the object's cache
     *
     * @param parentalControlRating user's preferred parental control rating
     */
    public void setParentalControlRating(String parentalControlRating) {
        this.parentalControlRating = parentalControlRating;
    }

    /**
     * Saves the preferred language in the object's cache
     *
     * @param language preferred language
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Saves the user's preferred subtitle language in the object's cache
     *
     * @param subtitleLanguage user's preferred subtitle language
     */
    public void setSubtitleLanguage(String subtitleLanguage) {
        this.subtitleLanguage = subtitleLanguage;
    }

    /**
     * Saves the user's preferred soundtrack/audio language in the object's cache
     *
     * @param soundtrackLanguage user's preferred soundtrack/audio language
     */
    public void setSoundtrackLanguage(String soundtrackLanguage) {
        this.soundtrackLanguage = soundtrackLanguage;
    }

    /**
     * Returns the user's preferred parental control rating information
     */
    public String getParentalControlRating() {
        return parentalControlRating;
    }

    /**
     * Returns the preferred language information
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Returns the user's preferred subtitle language information
     */
    public String getSubtitleLanguage() {
        return subtitleLanguage;
    }

    /**
     * Returns the user's preferred audio/soundtrack language information
     */
    public String getSoundtrackLanguage() {
        return soundtrackLanguage;
    }

    /**
     * Saves user preferences to the internal storage
     */
    public void saveToDisk(Context context) {
        OutputStream outputStream;

        try {
            outputStream = context.openFileOutput("PSCUserPreferences.json", Context.MODE_PRIVATE);
            // Writes the wrapped form built by toJson, which restoreFromDisk unwraps.
            outputStream.write(toJson().toString().getBytes());
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores user preferences from the internal storage
     */
    public boolean restoreFromDisk(Context context) {
        FileInputStream inputStream;

        try {
            inputStream = context.openFileInput("PSCUserPreferences.json");
            JSONObject inputStreamObject = new JSONObject(FileUtil.inputStreamToString(inputStream));
            // saveToDisk wraps the values in a "user_preferences" object
            JSONObject preferencesContent = inputStreamObject.optJSONObject("user_preferences");
            // A file without the wrapper is read as a flat object with the same keys.
            populateFromJson(preferencesContent != null ? preferencesContent : inputStreamObject);
            // Returns true even when populateFromJson hit a missing key and kept some old values.
            return true;
        } catch (FileNotFoundException e) {
            Log.w(TAG, "FileNotFoundException: User preferences file was not found on disk. " +
                    "This method only works if data was previously saved through a succesfull call to PreferencesV1" +
                    ".saveToDisk(Context)");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Returns the user's preferences in a JSONObject
     */
    public JSONObject toJson() {

        JSONObject prefsJsonObjectContainer = new JSONObject();
        JSONObject prefsJsonObjectContent = new JSONObject();

        try {
            prefsJsonObjectContent.put("preferred_parental_control_rating", this.parentalControlRating);
            prefsJsonObjectContent.put("preferred_language", this.language);
            prefsJsonObjectContent.put("preferred_subtitle_language", this.subtitleLanguage);
            prefsJsonObjectContent.put("preferred_soundtrack_language", this.soundtrackLanguage);
            prefsJsonObjectContainer.put("user_preferences", prefsJsonObjectContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return prefsJsonObjectContainer;
    }
}
