package aero.panasonic.inflight.services.catalog;

import static aero.panasonic.inflight.services.AirServerStandIn.waitFor;
import static org.junit.Assert.assertEquals;

import aero.panasonic.inflight.services.AirServerStandIn;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.service.DeviceServices;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CatalogTest {

    /** The one answer of a request: its items, its image or its error. */
    static class Answer implements CatalogDataV1.CatalogResponseListener, CatalogDataV1.CategoryResponseListener,
            CatalogDataV1.CategoryItemResponseListener, CatalogDataV1.ImageResponseListener, CatalogDataV1.CatalogSearchResponseListener {
        /**
         * Holds the item array, the Bitmap or the Error, whichever callback fires; a later
         * callback would overwrite an earlier value.
         */
        final AtomicReference<Object> got = new AtomicReference<>();

        /**
         * Runs the main looper until any callback has set a value, failing after 20 s; an Error
         * counts as an answer too.
         */
        Object await() {
            waitFor(() -> got.get() != null, 20000);
            return got.get();
        }

        /**
         * Casts the answer to JSONArray, so an Error answer throws ClassCastException instead of
         * failing an assert. For example, [{"id":"i3"},{"id":"i4"}] gives "i3,i4", and an item
         * without an id adds an empty string.
         */
        String ids() {
            JSONArray items = (JSONArray) await();
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < items.length(); i++) {
                ids.append(i > 0 ? "," : "").append(items.optJSONObject(i).optString("id"));
            }
            return ids.toString();
        }

        public void onCatalogReceived(JSONArray items) {
            got.set(items);
        }

        public void onCategoryReceived(JSONArray items) {
            got.set(items);
        }

        public void onCategoryItemReceived(JSONArray items) {
            got.set(items);
        }

        public void onCatalogDataImageReceived(String imageUrl, Bitmap image) {
            got.set(image);
        }

        public void onCatalogSearchResponseReceived(JSONArray items) {
            got.set(items);
        }

        public void onError(CatalogDataV1.Error error) {
            got.set(error);
        }
    }

    @Test
    public void catalogsCategoriesItemsImagesAndSearchComeFromTheStandIn() throws Exception {
        AirServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        DeviceServices.install(app);
        AtomicReference<CatalogDataV1> catalog = new AtomicReference<>();
        // catalog.get() is read right after initService, so this callback has to have fired by
        // then.
        CatalogDataV1.initService(app, CatalogDataV1.CatalogType.SHOPPING, new IInFlightCallback() {
            public void onInitServiceComplete(Object service, String serviceName) {
                catalog.set((CatalogDataV1) service);
            }

            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);

        Answer catalogs = new Answer();
        catalog.get().requestCatalogs("tr", CatalogDataV1.SeatClass.ECONOMY, catalogs);
        assertEquals("dutyfree", catalogs.ids());

        Answer categories = new Answer();
        catalog.get().requestCatalogCategories("dutyfree", "tr", categories);
        assertEquals("fragrance,sweets", categories.ids());

        Answer items = new Answer();
        catalog.get().requestCategoryItems("sweets", "tr", items);
        assertEquals("i3,i4", items.ids());

        Answer byIds = new Answer();
        // The by-id overload takes a list, and the answer is expected in the order asked, i1 then
        // i3.
        catalog.get().requestCategoryItems(Arrays.asList("i1", "i3"), "tr", byIds);
        assertEquals("i1,i3", byIds.ids());

        Answer image = new Answer();
        // items.await() returns at once here because that answer has already arrived; the URL is
        // its first item's image field.
        catalog.get().requestImage(((JSONArray) items.await()).getJSONObject(0).getString("image"), image);
        // The image arrives decoded as a Bitmap; only its width, 48, is checked.
        assertEquals(48, ((Bitmap) image.await()).getWidth());

        SearchFieldAttrs attrs = new SearchFieldAttrs();
        attrs.setText("lokum");
        // The price range 10 to 20, together with the text, must narrow the search down to the
        // single item i3.
        attrs.setLowPrice(10);
        attrs.setHighPrice(20);
        Answer search = new Answer();
        catalog.get().searchCatalog(attrs, search);
        assertEquals("i3", search.ids());

        Answer unknown = new Answer();
        catalog.get().requestCatalogCategories("no-such-catalog", "tr", unknown);
        // An unknown catalog id comes back through onError as ERROR_BAD_REQUEST, so await returns
        // the Error rather than an array.
        assertEquals(CatalogDataV1.Error.ERROR_BAD_REQUEST, unknown.await());
    }
}
