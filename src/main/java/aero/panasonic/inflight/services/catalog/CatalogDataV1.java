package aero.panasonic.inflight.services.catalog;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import org.json.JSONArray;

public class CatalogDataV1 {
    private final static String TAG = CatalogDataV1.class.getSimpleName();

    /**
     * Version string sent to checkCompatibility in initService.
     */
    public final static String SDK_VERSION = "03.97.00.1";
    private Context mContext = null;
    private CatalogDataController controller;

    /**
     * Class defining different error codes returned from CatalogDataService
     **/
    public enum Error {
        ERROR_UNKNOWN(1000),
        ERROR_BAD_REQUEST(1001),
        ERROR_SERVICE_NOT_FOUND(1002),
        ERROR_INTERNAL_ERROR(1003),
        ERROR_BAD_RESPONSE(1004),
        ERROR_CONNECTION_ERROR(1005);

        /**
         * Wire-level code, 1000 to 1005. This is separate from getErrorId, which returns the
         * ordinal.
         */
        private int value;

        /**
         * Private construction of catalog data service errors
         *
         * @param value integer value for error type.
         */
        private Error(int value) {
            this.value = value;
        }

        /**
         * Method returns the error message for particular error.
         *
         * @param error an object of specific error.
         * @return String for error message
         */
        public static String getErrorMessage(Error error) {
            String errorString;

            switch (error) {
                case ERROR_UNKNOWN:
                    errorString = "general error";
                    break;
                case ERROR_BAD_REQUEST:
                    errorString = "Bad request error. Request has missing / invalid parameter";
                    break;
                case ERROR_SERVICE_NOT_FOUND:
                    errorString = "Service not found error.";
                    break;
                case ERROR_INTERNAL_ERROR:
                    errorString = "Internal Error";
                    break;
                case ERROR_BAD_RESPONSE:
                    errorString = "Bad response";
                    break;
                case ERROR_CONNECTION_ERROR:
                    errorString = "Connection Error. Request has failed due to connection error.";
                    break;
                // Reached only if a constant is added without a matching case.
                default:
                    errorString = "Error code not found.";
                    break;
            }

            return errorString;
        }

        /**
         * Method returns the Error for an error id.
         *
         * @param errorCodeNumber an integer numeric value for the error that occurred.
         * @return corresponding Error value.
         */
        public static Error getCatalogDataErrorById(int errorCodeNumber) {
            // The id is the ordinal (0 to 5), not the 1000-range value from getValue; for example
            // an id of 1 gives ERROR_BAD_REQUEST. Any id at or past the number of constants maps
            // to ERROR_UNKNOWN.
            if (errorCodeNumber < Error.values().length) {
                return Error.values()[errorCodeNumber];
            } else {
                return Error.ERROR_UNKNOWN;
            }
        }

        /**
         * Method return integer value corresponding to Error.
         *
         * @return corresponding integer value of Error.
         */
        final public int getValue() {
            return this.value;
        }

        /**
         * Method return error id of Error.
         *
         * @return errorId corresponding error id of Error.
         */
        final public int getErrorId() {
            // The ordinal depends on declaration order, so reordering the constants changes every
            // error id and the mapping in getCatalogDataErrorById.
            return this.ordinal();
        }
    }

    /**
     * An enum for defining the types of catalog supported by CatalogDataService
     **/
    public enum CatalogType {
        SHOPPING,
        HOSPITALITY,
    }

    /**
     * Class defining different categories item types supported by CatalogDataService
     **/
    public static final class CategoryItemType {
        public static final String SIMPLE = "simple";
        public static final String GROUP = "group";
        public static final String BUNDLE = "bundle";
    }

    /**
     * Class defining different Seat Class type types supported by CatalogDataService
     **/
    public static final class SeatClass {
        public static final String FIRST = "first";
        public static final String PREMIUM_ECONOMY = "premium_economy";
        public static final String BUSINESS = "business";
        public static final String PED = "ped";
        public static final String ECONOMY = "economy";
        public static final String ALL = "all";
    }

    /**
     * Interface defining methods for base listener for different CatalogDataService requests
     **/
    public interface Listener {
        void onError(Error error);
    }

    /**
     * Interface defining methods for listener for different CatalogDataService requests
     **/
    public interface CatalogResponseListener extends Listener {
        void onCatalogReceived(JSONArray items);
    }

    /**
     * Interface defining methods for listener for different CatalogDataService requests
     **/
    public interface CategoryResponseListener extends Listener {
        void onCategoryReceived(JSONArray items);
    }

    /**
     * Interface defining methods for listener for different CatalogDataService requests
     **/
    public interface CategoryItemResponseListener extends Listener {
        void onCategoryItemReceived(JSONArray items);
    }

    /**
     * Interface defining methods for listener for different CatalogDataService requests
     **/
    public interface ImageResponseListener extends Listener {
        /**
         * Method called when an image response is received by CatalogDataService.
         *
         * @param imageUrl String defining url associated with response.
         * @param image    Bitmap instance containing the byte data received from CatalogDataService.
         */
        void onCatalogDataImageReceived(String imageUrl, Bitmap image);
    }

    /**
     * Interface defining methods for listener for different CatalogDataService requests
     **/
    public interface CatalogSearchResponseListener extends CatalogDataV1.Listener {
        void onCatalogSearchResponseReceived(JSONArray items);
    }

    /**
     * Private, so instances are only obtained through initService.
     */
    private CatalogDataV1(Context context, CatalogType catalogType) {
        Log.v(TAG, "CatalogDataV1()");

        mContext = context;
        controller = new CatalogDataController(mContext, catalogType);
    }

    /**
     * Creates the service and hands it to the listener through onInitServiceComplete. Any type
     * other than SHOPPING, including null, is mapped to the hospitality service name. A null
     * inFlight is replaced with a default InFlight instance. If the compatibility check against
     * SDK_VERSION fails, the method returns without creating an instance.
     */
    public static void initService(Context applicationContext, CatalogType catalogType, IInFlightCallback listener, InFlight inFlight) {
        String serviceName;
        if (CatalogType.SHOPPING.equals(catalogType)) {
            serviceName = InFlightServices.SHOPPING_V1_SERVICE.getServiceName();
        } else {
            serviceName = InFlightServices.HOSPITALITY_V1_SERVICE.getServiceName();
        }

        if (null == inFlight) {
            inFlight = new InFlight();
        }

        if (!inFlight.checkCompatibility(applicationContext, serviceName, SDK_VERSION, listener)) {
            return;
        }

        // The application context is kept rather than the caller's context, so the service does
        // not hold a shorter-lived context such as an Activity.
        Context appContext = applicationContext.getApplicationContext();
        CatalogDataV1 catalogDataService = new CatalogDataV1(appContext, catalogType);

        // With a null listener the instance is built but never reaches the caller.
        if (listener != null) {
            listener.onInitServiceComplete(catalogDataService, serviceName);
        }
    }

    /**
     * Method used to send request for available catalogs.
     *
     * @param lang     language string to set for filter on response.
     * @param seatType seat type string to set for filter on response.
     * @param listener instance of CatalogResponseListener for callbacks from CatalogDataService.
     * @return instance of RequestCatalog representing the request made for catalogs.
     */
    public RequestCatalog requestCatalogs(String lang, String seatType, CatalogResponseListener listener) {
        // All request methods delegate to the controller built in the constructor for this catalog
        // type.
        return controller.requestCatalogs(lang, seatType, listener);
    }

    /**
     * Method used to send request for categories available in a specific catalog.
     *
     * @param catalogId Identification string of catalog specific categories required.
     * @param lang      language string to set for filter on response.
     * @param listener  instance of CategoryResponseListener for callbacks from CatalogDataService.
     * @return instance of RequestCategory representing the request made for categories.
     */
    public RequestCategory requestCatalogCategories(String catalogId, String lang, CategoryResponseListener listener) {
        return controller.requestCatalogCategories(catalogId, lang, listener);
    }

    /**
     * Method used to send request for category items.
     *
     * @param categoryId Identification string of category specific items required.
     * @param lang       language string to set for filter on response.
     * @param listener   instance of CategoryItemResponseListener for callbacks from CatalogDataService.
     * @return instance of RequestCategoryItem representing the request made for category items.
     */
    public RequestCategoryItem requestCategoryItems(String categoryId, String lang, CategoryItemResponseListener listener) {
        return controller.requestCategoryItems(categoryId, lang, listener);
    }

    /**
     * Method used to send request for category items.
     *
     * @param itemIds  list of string representing identifications of category items required.
     * @param lang     language string to set for filter on response.
     * @param listener instance of CategoryItemResponseListener for callbacks from CatalogDataService.
     * @return instance of RequestCategoryItem representing the request made for category items.
     */
    public RequestCategoryItem requestCategoryItems(List<String> itemIds, String lang, CategoryItemResponseListener listener) {
        return controller.requestCategoryItems(itemIds, lang, listener);
    }

    /**
     * Method used to send request for an image.
     *
     * @param imageUrl string url of the image required from CatalogDataService.
     * @param listener instance of ImageResponseListener for callbacks from CatalogDataService.
     * @return instance of RequestImage representing the request made for an image.
     */
    public RequestImage requestImage(String imageUrl, ImageResponseListener listener) {
        return controller.requestImage(imageUrl, listener);
    }

    /**
     * Method used to send request for a search query.
     *
     * @param catalogSearchField instance of SearchFieldAttrs initialized with search query filter parameters.
     * @param listener           instance of CatalogSearchResponseListener for callbacks from CatalogDataService.
     * @return instance of RequestCatalogSearch representing the search request.
     */
    public RequestCatalogSearch searchCatalog(SearchFieldAttrs catalogSearchField, CatalogSearchResponseListener listener) {
        return controller.searchCatalog(catalogSearchField, listener);
    }

    /**
     * Method returns the catalog type.
     *
     * @return an instance of CatalogType which represents the type of the catalog.
     */
    public CatalogType getCatalogType() {
        return controller.getCatalogType();
    }

    /**
     * Method called on system garbage collection for this object.
     *
     * @throws Throwable as it calls super for garbage collection.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // The controller is stopped when this object is finalized. The null check covers
        // finalization of an instance whose constructor did not finish assigning the controller.
        if (null != controller) {
            controller.onStop();
        }
    }
}
