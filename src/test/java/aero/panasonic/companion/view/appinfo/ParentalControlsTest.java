/*
 * Drives the parental controls screen end to end under Robolectric. It opens the controls
 * activity, follows the change-rating click into the classification picker and picks a limit. It
 * then checks that the limit shows in three places: the label, a FilterManager built on the
 * activity's parentalControlsManager, and the indicator delegate's menu item. All three follow the
 * limit until it is removed. The filter and the indicator share that one manager instance, so a
 * limit picked through the screens reaches both without rebuilding them.
 */
package aero.panasonic.companion.view.appinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import aero.panasonic.companion.R;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.media.filter.FilterManager;
import aero.panasonic.companion.view.delegate.ActivityDelegate;

import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ParentalControlsTest {

    /**
     * Builds an anonymous Media whose rating description is the given string, null included, with
     * a URI and content type derived from it, so filter checks depend only on the rating.
     */
    private static Media rated(String rating) {
        return new Media() {
            public String getMediaUri() {
                return "media://" + rating;
            }

            public String getContentType() {
                return "movie";
            }

            @Override
            public String getRatingDescription() {
                return rating;
            }
        };
    }

    @Test
    public void aPickedLimitHidesHigherRatedMediaAndShowsItsIndicator() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are read.
        ActivityController<ParentalControlsActivity> controls = Robolectric.buildActivity(ParentalControlsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ParentalControlsActivity.class)).setup();
        TextView limit = controls.get().findViewById(R.id.pacm_parental_limit);
        assertEquals("No limit", limit.getText().toString());
        FilterManager filterManager = new FilterManager(controls.get().parentalControlsManager);
        // With no limit set, even an R rating passes the filter.
        assertFalse(filterManager.shouldFilter(rated("R")));

        controls.get().findViewById(R.id.pacm_change_rating).performClick();
        // The click only records the started intent in the shadow; the picker is then built from
        // that intent so it receives whatever the controls screen put in it.
        Intent pick = shadowOf(controls.get()).getNextStartedActivity();
        ClassificationActivity classification = Robolectric.buildActivity(ClassificationActivity.class, pick).setup().get();
        ViewGroup options = classification.findViewById(R.id.pacm_classifications);
        // The picker lists four options, and the one at index 1 is PG; clicking it picks that
        // limit and finishes the picker.
        assertEquals(4, options.getChildCount());
        assertEquals("PG", ((TextView) options.getChildAt(1)).getText().toString());
        options.getChildAt(1).performClick();
        assertTrue(classification.isFinishing());
        // Pausing and resuming the controls screen is what lets the label show the limit that the
        // picker changed while the screen was not in front.
        controls.pause().resume();
        assertEquals("PG", limit.getText().toString());

        // With the limit at PG, PG-13 and R are filtered and the lowercase "r" still matches,
        // while PG, G, a null rating and NC-17 are not filtered.
        assertTrue(filterManager.shouldFilter(rated("PG-13")));
        assertTrue(filterManager.shouldFilter(rated("r")));
        assertFalse(filterManager.shouldFilter(rated("PG")));
        assertFalse(filterManager.shouldFilter(rated("G")));
        assertFalse(filterManager.shouldFilter(rated(null)));
        assertFalse(filterManager.shouldFilter(rated("NC-17")));

        // While a limit is set the indicator creates a menu whose item is titled with the limit,
        // and selecting that item starts the controls screen again.
        ActivityDelegate indicator = new ParentalIndicatorDelegateFactory(controls.get().parentalControlsManager).create(controls.get());
        MenuBuilder menu = new MenuBuilder(controls.get());
        assertTrue(indicator.onCreateOptionsMenu(menu));
        assertEquals("Up to PG", menu.getItem(0).getTitle().toString());
        assertTrue(indicator.onOptionsItemSelected(menu.getItem(0)));
        assertEquals(ParentalControlsActivity.class.getName(), shadowOf(controls.get()).getNextStartedActivity().getComponent().getClassName());

        // Removing the limit resets the label, lets R through again and makes the indicator
        // decline to create a menu.
        controls.get().findViewById(R.id.pacm_remove_limit).performClick();
        assertEquals("No limit", limit.getText().toString());
        assertFalse(filterManager.shouldFilter(rated("R")));
        assertFalse(indicator.onCreateOptionsMenu(new MenuBuilder(controls.get())));
    }
}
