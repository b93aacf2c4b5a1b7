package aero.panasonic.inflight.services.map;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <h1>Broadcast Map Service</h1>.
 *
 * <p>{@link BroadcastMapV1} is the entry point for the broadcast map service. The broadcast map service allows client developers to retrieve flight map images.</p>
 */
public class BroadcastMapV1 {
    private static final String TAG = BroadcastMapV1.class.getSimpleName();

    /**
     * Version released.
     */
    public static final String SDK_VERSION = BuildConfig.VERSION;
    /**
     * Instance of the Map Controller.
     */
    private FlightMapController mapService;

    /**
     * Private, so instances come only from initService, and only after the compatibility check
     * passes.
     */
    private BroadcastMapV1(Context context) {
        mapService = new FlightMapController(context);
    }

    /**
     * Used to create an instance of the {@link BroadcastMapV1} class.
     *
     * @param context  application context.
     * @param callback {@link IInFlightCallback} callback interface to receive the status of the function call along with the service.
     * @param inflight non-singleton {@link InFlight} instance, pass null to use singleton instance.
     */
    public static void initService(Context context, IInFlightCallback callback, InFlight inflight) {
        // This one name goes to the compatibility check and comes back in onInitServiceComplete,
        // so the caller can tell which service finished.
        String serviceName = InFlightServices.BROADCAST_MAP_V1_SERVICE.getServiceName();

        // A null inflight is replaced by a new InFlight created here for this call.
        if (inflight == null) {
            inflight = new InFlight();
        }

        // The callback is handed to the check. On failure no instance is built and
        // onInitServiceComplete is not called from here.
        if (!inflight.checkCompatibility(context, serviceName, SDK_VERSION, callback)) {
            return;
        }


        // The controller gets the application context, so it does not hold on to a shorter-lived
        // context such as an Activity.
        BroadcastMapV1 map = new BroadcastMapV1(context.getApplicationContext());

        // With a null callback the instance is still built, but no reference to it reaches the
        // caller.
        if (callback != null) {
            callback.onInitServiceComplete(map, serviceName);
        }
    }

    /**
     * <h1>Enumeration to indicate possible Map Errors</h1>
     * <br>
     * <br>
     * Errors will be returned through the {@link listener#onFlightMapError(Error)} error listener.
     */
    public enum Error {
        /**
         * Error code returned in {@link listener#onFlightMapError(Error)} when there is a general server side error.
         */
        ERROR_SERVER_ERROR,
        /**
         * Error code returned in {@link listener#onFlightMapError(Error)} when a map request was not successful due to missing required field.
         */
        ERROR_REQUIRED_FIELD_MISSING;

        /**
         * Returns the Map Error message as a String for the given Error enum.
         *
         * @param error Error to be translated
         * @return String representation of error
         */
        public static String getErrorMessage(Error error) {
            final String errorMsg;
            // A null error throws NullPointerException here. The default branch cannot be reached
            // with the current constants, but it keeps the final errorMsg assigned on every path.
            switch (error) {
                case ERROR_SERVER_ERROR:
                    errorMsg = "General server side error.";
                    break;
                case ERROR_REQUIRED_FIELD_MISSING:
                    errorMsg = "Map request was not successful due to missing required field.";
                    break;
                default:
                    errorMsg = "Error code not found.";
                    break;
            }
            return errorMsg;
        }

        /**
         * Gets an error Id as an {@link Error}
         *
         * @param errorId the error id to convert to {@link Error}
         * @return {@link Error}
         */
        public static Error getMapErrorById(int errorId) {
            // Ids are ordinals: 0 gives ERROR_SERVER_ERROR and 1 gives
            // ERROR_REQUIRED_FIELD_MISSING. An id outside 0..1 throws
            // ArrayIndexOutOfBoundsException.
            return values()[errorId];
        }

        /**
         * Get the error id as an integer
         *
         * @return the error id as an int
         */
        public final int getErrorId() {
            // This is the inverse of getMapErrorById. New constants must be appended at the end,
            // or existing ids change meaning.
            return ordinal();
        }
    }

    /**
     * <h1>Data class for a Flight Map Image Resolution</h1>
     */
    public static class FlightMapImageResolution {
        /**
         * The value of the {@code width} attribute contains the width of the flight map image in pixels
         */
        private float width;
        /**
         * The value of the {@code height} attribute contains the height of the flight map image in pixels
         */
        private float height;
        /**
         * The url to retrieve the flight map image
         */
        private String url;

        /**
         * Resolution width in pixels
         *
         * @return float value of the width attribute, 0 if not set
         */
        public float getWidth() {
            return width;
        }

        /**
         * Resolution width in pixels
         *
         * @param width value to set the attribute to
         */
        protected void setWidth(float width) {
            this.width = width;
        }

        /**
         * Resolution height in pixels
         *
         * @return float value of the height attribute, 0 if not set
         */
        public float getHeight() {
            return height;
        }

        /**
         * Resolution height in pixels
         *
         * @param height value to set the attribute to
         */
        protected void setHeight(float height) {
            this.height = height;
        }

        /**
         * Resolution image url to retrieve the flight map image
         *
         * @return String value of the flight map image url, null if not set
         */
        protected String getUrl() {
            return url;
        }

        /**
         * Resolution image url to retrieve the flight map image
         *
         * @param url value to set the attribute to
         */
        protected void setUrl(String url) {
            this.url = url;
        }

        /**
         * Creates a string representation of the resolution
         *
         * @return string representation of the resolution
         */
        @Override
        public String toString() {
            return "width: " + getWidth() + ", height: " + getHeight() + ", url:" + getUrl();
        }
    }

    /**
     * Receives errors from Map Controller.
     */
    public interface listener {
        /**
         * Called when there was an error with the flight map.
         *
         * @param error the error that occurred.
         */
        void onFlightMapError(Error error);
    }

    /**
     * Receives a notification when the flight map image is ready.
     */
    public interface FlightMapImageReadyListener extends listener {
        /**
         * Every time the flight map image is updated onFlightMapImageReady is called.
         *
         * @param image image for flight map.
         */
        void onFlightMapImageReady(Bitmap image);
    }

    /**
     * Receives a notification when the available flight map resolutions are changed.
     */
    public interface FlightMapImageAvailableResolutionChangedListener extends listener {
        /**
         * Every time the available list of flight map resolutions are updated the onFlightMapImageAvailableResolutionChanged will be called.
         *
         * @param availableResolutions List of available flight map resolutions.
         */
        void onFlightMapImageAvailableResolutionChanged(ArrayList<FlightMapImageResolution> availableResolutions);
    }

    /**
     * Receives a notification when flight map images have stopped being received.
     */
    public interface FlightMapImageStoppedReceivingImageListener extends listener {
        /**
         * Called when flight map images are no longer being received.
         */
        void onFlightMapImageStoppedReceivingImageListener();
    }

    /**
     * Parses a {@link JSONObject} into a {@link FlightMapImageResolution} object, filling in each parameter that is found
     *
     * @param image the json object representing the image
     * @return {@link FlightMapImageResolution}
     */
    public static FlightMapImageResolution generateFlightMapImageResolution(JSONObject image) {
        // Missing or non-numeric width and height become 0 through optInt. A missing "src" gives
        // an empty url through optString, not null.
        FlightMapImageResolution resolution = new FlightMapImageResolution();

        // The int from JSON is widened to the float field, so 640 becomes 640.0f.
        resolution.setWidth(image.optInt("width"));
        resolution.setHeight(image.optInt("height"));
        resolution.setUrl(image.optString("src"));

        return resolution;
    }

    /**
     * Gets the list of currently available flight map image resolutions.
     *
     * @return list of FlightMapImageResolution.
     */
    public ArrayList<FlightMapImageResolution> getFlightMapImageAvailableResolutions() {
        // This method and the ones below only delegate to the controller built in the constructor.
        return mapService.getFlightMapImageAvailableResolutions();
    }

    /**
     * Sets the map image resolution based on the passed in parameter.
     *
     * @param resolution resolution to select as the currently active map image.
     */
    public boolean setFlightMapImageCurrentResolution(FlightMapImageResolution resolution) {
        // The boolean comes straight from the controller; this class adds no check on the
        // resolution passed in.
        return mapService.setFlightMapImageCurrentResolution(resolution);
    }

    /**
     * Returns the current flight map image resolution.
     *
     * @return the current active resolution.
     */
    public FlightMapImageResolution getFlightMapImageCurrentResolution() {
        return mapService.getFlightMapImageCurrentResolution();
    }

    /**
     * Enables or disables receiving flight map image updates.
     *
     * @param enableReceivingImages Indicates whether image updates are desired.
     */
    public void setFlightMapImageUpdatesRcvEnabled(boolean enableReceivingImages) {
        mapService.setFlightMapImageUpdatesRcvEnabled(enableReceivingImages);
    }

    /**
     * Gets the current flight map image.
     *
     * @return returns the current flight map image.
     */
    public Bitmap getFlightMapImage() {
        return mapService.getFlightMapImage();
    }

    /**
     * Set a {@link FlightMapImageReadyListener} to be called with the flight map image when it is ready
     *
     * @param imageReadyListener listener to be called back when the flight map image is received and processed
     */
    public void setFlightMapImageReadyListener(FlightMapImageReadyListener imageReadyListener) {
        mapService.setFlightMapImageReadyListener(imageReadyListener);
    }

    /**
     * Set a {@link FlightMapImageAvailableResolutionChangedListener} to be called whenever a new flight map image is received with differing available resolutions
     *
     * @param availableResolutionChangedListener listener to be called back when the flight map image is received with different available resolutions
     */
    public void setFlightMapImageAvailableResolutionChangedListener(FlightMapImageAvailableResolutionChangedListener availableResolutionChangedListener) {
        mapService.setFlightMapImageAvailableResolutionChangedListener(availableResolutionChangedListener);
    }

    /**
     * Set a {@link FlightMapImageStoppedReceivingImageListener} to be called whenever the flight map image receiving stops
     *
     * @param stoppedReceivingImageListener listener to be called back when the flight map image receiving stops
     */
    public void setFlightMapImageStoppedReceivingImageListener(FlightMapImageStoppedReceivingImageListener stoppedReceivingImageListener) {
        mapService.setFlightMapImageStoppedReceivingImageListener(stoppedReceivingImageListener);
    }

    /**
     * Cleanup handler. Cleans up the service when this instance is going to be disposed of
     *
     * @throws Throwable throws any exception that could occur during finalization
     */
    @Override
    protected void finalize () throws Throwable {
        // This runs only when the garbage collector reclaims the instance, so the time at which
        // the controller stops is not predictable.
        super.finalize();
        Log.v(TAG, "finalize()");
        // If the constructor threw before mapService was assigned, the object can still be
        // finalized with the field null.
        if (mapService != null) {
            mapService.onStop();
        }
    }
}
