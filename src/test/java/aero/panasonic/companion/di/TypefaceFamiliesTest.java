/*
 * Builds the app's dependency module from the Robolectric application and the configuration held
 * by the shared component, asks it for the typeface families, and expects exactly one family,
 * pacm_sans, whose regular face loads from the app's assets and which has no bold face.
 */
package aero.panasonic.companion.di;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import aero.panasonic.companion.view.typeface.TypefaceFamily;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypefaceFamiliesTest {

    @Test
    public void theAppsTypefaceFamilyReadsItsFontFromTheAppsAssets() {
        Context app = RuntimeEnvironment.getApplication();
        Set<TypefaceFamily> families = new AppModule(app, ContainerManager.getInstance().getComponent().getAppConfiguration())
                .provideTypefaceFamilies();

        // The first element is taken before the size check, so an empty set already fails here,
        // because next() on an empty iterator throws NoSuchElementException.
        TypefaceFamily family = families.iterator().next();
        assertEquals(1, families.size());
        assertEquals("pacm_sans", family.name);
        assertNotNull(family.getTypeface(Typeface.NORMAL));
        assertNull(family.getTypeface(Typeface.BOLD));
    }
}
