package aero.panasonic.inflight.services.user.profile;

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
 * This class allows an app to store, retrieve, save and restore user details such as first and last names, and other
 * general information.
 */
public class ProfileV1 {

    /**
     * Both saveToDisk and restoreFromDisk use this name in the app's internal storage. Renaming it
     * means profiles saved earlier are no longer found.
     */
    private static final String FILE_NAME = "PSCUserProfile.json";
    private static final String TAG = "ProfileV1";
    private String firstName;
    private String middleName;
    private String lastName;
    private String prefix;
    private String suffix;
    private String gender;

    /**
     * Creates an empty user profile.
     */
    public ProfileV1() {
        // Empty constructor
    }

    /**
     * Construct a new instance of a ProfileV1 loading data from a JSONObject.
     *
     * @param data
     */
    public ProfileV1(JSONObject data) {
        loadFromJson(data);
    }

    /**
     * optString returns an empty string for a missing key, so absent fields load as "" rather than
     * null.
     */
    private void loadFromJson(JSONObject data) {
        this.firstName = data.optString("first_name");
        this.middleName = data.optString("middle_name");
        this.lastName = data.optString("last_name");
        this.prefix = data.optString("prefix");
        this.suffix = data.optString("suffix");
        this.gender = data.optString("gender");
    }

    /**
     * Returns a JSONObject representation of this user profile.
     *
     * @return
     */
    public JSONObject toJson() {
        // Fields are nested under "user_profile". A null field is left out, because JSONObject.put
        // with a null value removes the key.
        JSONObject rootObject = new JSONObject();
        JSONObject profileObject = new JSONObject();

        try {
            profileObject.put("first_name", this.firstName);
            profileObject.put("middle_name", this.middleName);
            profileObject.put("last_name", this.lastName);
            profileObject.put("prefix", this.prefix);
            profileObject.put("suffix", this.suffix);
            profileObject.put("gender", this.gender);

            rootObject.put("user_profile", profileObject);
        } catch (JSONException e) {
            // Errors are only printed, and whatever was built so far is returned.
            e.printStackTrace();
        }

        return rootObject;
    }

    /**
     * Returns the first name assigned to this user profile.
     *
     * @return Returns the first name.
     */
    public String getFirstName() {
        return this.firstName;
    }

    /**
     * Assigns a first name to this user profile.
     *
     * @param firstName
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Returns last name assigned to this user profile.
     *
     * @return the user profile last name.
     */
    public String getLastName() {
        return lastName;
    }

    /**
     * Assigns a last name to this user profile.
     *
     * @param lastName
     */
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Returns the middle name assigned to this user profile.
     *
     * @return
     */
    public String getMiddleName() {
        return middleName;
    }

    /**
     * Assigns a middle name to this user profile.
     *
     * @param middleName
     */
    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    /**
     * Returns the suffix assigned to this user profile.
     *
     * @return
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * Assigns a suffix name to this user profile.
     *
     * @param suffix
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Returns the prefix name assigned to this user profile.
     *
     * @return
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Assigns a prefix name to this user profile.
     *
     * @param prefix
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Returns the gender refered to this user profile
     *
     * @return The gender assigned to this user profile.
     */
    public String getGender() {
        return gender;
    }

    /**
     * Assigns a gender to this user profile.
     *
     * @param gender
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Saves this user profile to disk so it can be restored in future app sessions.
     *
     * @param context The context instance used to access the internal storage.
     */
    public void saveToDisk(Context context) {
        // MODE_PRIVATE replaces any earlier file. The text is encoded with the platform default
        // charset. A failure is printed but not reported to the caller.
        OutputStream outStream;
        try {
            outStream = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            outStream.write(this.toJson().toString().getBytes());
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a user profile that was previously saved to disk. If not such file exists nothing happens.
     *
     * @param context The context instance used to access the internal storage.
     *
     * @return true if the file was restored from disk, false otherwise.
     */
    public boolean restoreFromDisk(Context context) {
        // Returns true only after the file was read, parsed and loaded. A missing file logs a
        // warning and returns false. Malformed JSON prints the stack trace and returns false.
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(FILE_NAME);
            JSONObject root = new JSONObject(FileUtil.inputStreamToString(inputStream));
            // saveToDisk wraps the values in a "user_profile" object, as toJson does.
            JSONObject profile = root.optJSONObject("user_profile");
            this.loadFromJson(profile != null ? profile : root);
            return true;
        } catch (FileNotFoundException e) {
            Log.w(TAG,
                    "FileNotFoundException: User preferences file was not found on disk. This method only works if "
                            + "data was previously saved through a succesfull call to PreferencesV1.saveToDisk(Context)");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
}
