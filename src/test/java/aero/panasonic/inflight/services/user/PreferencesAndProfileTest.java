/*
 * Round-trips PreferencesV1 and ProfileV1 through disk storage and their JSON form. Each test
 * first sees that nothing is stored yet, sets every field and saves. It then reads all fields back
 * from a copy restored from disk and from a copy built from the object that toJson nests under its
 * key.
 */
package aero.panasonic.inflight.services.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import aero.panasonic.inflight.services.user.preferences.PreferencesV1;
import aero.panasonic.inflight.services.user.profile.ProfileV1;

import android.content.Context;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferencesAndProfileTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesSurviveDiskAndJson() throws JSONException {
        PreferencesV1 preferences = new PreferencesV1(context);
        // false because nothing has been saved in this test's fresh application; the language
        // reads as an empty string before any set.
        assertFalse(preferences.restoreFromDisk(context));
        assertEquals("", preferences.getLanguage());

        preferences.setParentalControlRating("PG-13");
        preferences.setLanguage("tr");
        preferences.setSubtitleLanguage("en");
        preferences.setSoundtrackLanguage("de");
        preferences.saveToDisk(context);

        // The context constructor must restore from disk by itself, since no restoreFromDisk call
        // follows it. The JSON constructor takes the inner user_preferences object, not the whole
        // toJson result.
        for (PreferencesV1 copy : new PreferencesV1[]{new PreferencesV1(context),
                new PreferencesV1(preferences.toJson().getJSONObject("user_preferences"))}) {
            assertEquals("PG-13", copy.getParentalControlRating());
            assertEquals("tr", copy.getLanguage());
            assertEquals("en", copy.getSubtitleLanguage());
            assertEquals("de", copy.getSoundtrackLanguage());
        }
    }

    @Test
    public void profileSurvivesDiskAndJson() throws JSONException {
        ProfileV1 profile = new ProfileV1();
        // ProfileV1 restores only through an explicit restoreFromDisk, which returns false before
        // any save and true once saveToDisk has run.
        assertFalse(profile.restoreFromDisk(context));

        profile.setFirstName("Ayse");
        profile.setMiddleName("Nur");
        profile.setLastName("Yilmaz");
        profile.setPrefix("Ms");
        profile.setSuffix("Jr");
        profile.setGender("F");
        profile.saveToDisk(context);

        ProfileV1 restored = new ProfileV1();
        assertTrue(restored.restoreFromDisk(context));
        // As with preferences, the JSON constructor takes the object under user_profile.
        for (ProfileV1 copy : new ProfileV1[]{restored, new ProfileV1(profile.toJson().getJSONObject("user_profile"))}) {
            assertEquals("Ayse", copy.getFirstName());
            assertEquals("Nur", copy.getMiddleName());
            assertEquals("Yilmaz", copy.getLastName());
            assertEquals("Ms", copy.getPrefix());
            assertEquals("Jr", copy.getSuffix());
            assertEquals("F", copy.getGender());
        }
    }
}
