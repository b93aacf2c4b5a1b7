package aero.panasonic.companion.view.search;

import static org.junit.Assert.assertEquals;

import aero.panasonic.companion.R;
import aero.panasonic.inflight.services.AirServerStandIn;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.weltatix.companionapp.Device;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Device device = new Device();

    private void search(String text, String shown) {
        EditText field = device.current().findViewById(R.id.search_field);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AirServerStandIn.waitFor(() -> device.texts().contains(shown), 20000);
    }

    @Test
    public void aTypedTitleFindsTheAircraftsMediaAndAWordThatMatchesNothingNone() throws Exception {
        AirServerStandIn.start();
        device.open(SearchActivity.Companion.newIntent(RuntimeEnvironment.getApplication(), "Search entertainment"));

        search("flight", "The Long Flight");
        // the trailer that matches too is never a search result
        assertEquals(Arrays.asList("flight", "The Long Flight", "The Long Flight: Behind the Scenes", "Search"), device.texts());
        // no English title holds the Turkish word, so the search runs again in any language
        search("uçuş", "The Long Flight");
        search("zzz", "No results");
        assertEquals(Arrays.asList("zzz", "No results", "Search"), device.texts());
    }
}
