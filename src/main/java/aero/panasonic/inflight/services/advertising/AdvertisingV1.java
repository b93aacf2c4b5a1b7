package aero.panasonic.inflight.services.advertising;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.utils.Log;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The AdvertisingV1 interface .
 */
public class AdvertisingV1 {
    /**
     * Instances are made only by initService. Every request is delegated to one
     * AdvertisingController.
     */
    private static final String TAG = AdvertisingV1.class.getSimpleName();

    /** The controller. */
    private AdvertisingController controller;

    /**
     * Advertising Error codes.
     */
    public enum Error {
        /** General Error. */
        ERROR_UNKNOWN(1000),

        /** Bad request error. */
        ERROR_BAD_REQUEST(1001),

        /** Service not found. */
        ERROR_SERVICE_NOT_FOUND(1002),

        /** The advertising service has an internal error. */
        ERROR_INTERNAL(1003),

        /** Invalid response from server. */
        ERROR_BAD_RESPONSE(1004),

        /** Network connection error. */
        ERROR_CONNECTION_INVALID(1005),

        /** No banner found with the provided parameters. */
        ERROR_ADVERTISING_NOT_AVAILABLE(1006),

        /** Server Error. */
        ERROR_SERVER_ERROR(1007),

        /** Request missing some require fields. */
        @Deprecated
        ERROR_REQUIRED_FIELD_MISSING(1008),

        /** Unknown Error. */
        @Deprecated
        UNKNOWN_ERROR(1009);

        /** The advertising exception message map. */
        private static Map<Integer, Error> ERROR_MAP = new HashMap<Integer, Error>();

        static {
            // Entries are keyed by the numeric id, not the ordinal: ERROR_BAD_REQUEST has ordinal
            // 1 but id 1001. Each new constant needs its own entry here.
            ERROR_MAP.put(ERROR_UNKNOWN.getErrorId(), ERROR_UNKNOWN);
            ERROR_MAP.put(ERROR_BAD_REQUEST.getErrorId(), ERROR_BAD_REQUEST);
            ERROR_MAP.put(ERROR_SERVICE_NOT_FOUND.getErrorId(), ERROR_SERVICE_NOT_FOUND);
            ERROR_MAP.put(ERROR_INTERNAL.getErrorId(), ERROR_INTERNAL);
            ERROR_MAP.put(ERROR_BAD_RESPONSE.getErrorId(), ERROR_BAD_RESPONSE);
            ERROR_MAP.put(ERROR_CONNECTION_INVALID.getErrorId(), ERROR_CONNECTION_INVALID);
            ERROR_MAP.put(ERROR_ADVERTISING_NOT_AVAILABLE.getErrorId(), ERROR_ADVERTISING_NOT_AVAILABLE);
            ERROR_MAP.put(ERROR_SERVER_ERROR.getErrorId(), ERROR_SERVER_ERROR);
            ERROR_MAP.put(ERROR_REQUIRED_FIELD_MISSING.getErrorId(), ERROR_REQUIRED_FIELD_MISSING);
            ERROR_MAP.put(UNKNOWN_ERROR.getErrorId(), UNKNOWN_ERROR);
        }

        /** The value. */
        private int value;

        /**
         * Constructor.
         *
         * @param value the value
         */
        Error(final int value) {
            this.value = value;
        }

        /**
         * Returns the error type based on ID.
         *
         * @param errorId the error id
         * @return <code>Error</code>. Otherwise returns null if cannot match to any enum value.
         */
        public static Error getAdvertisingErrorById(final int errorId) {
            // Ids outside 1000 to 1009 return null, so callers must handle that.
            return ERROR_MAP.get(errorId);
        }

        /**
         * To string.
         *
         * @param error the error
         * @return the advertising error message
         */
        public static String getErrorMessage(Error error) {
            // A null error throws when switched on. The fallback text is returned only for a
            // constant that has no case below.
            String errorMsg = "Unknown error";
            switch (error) {
            case ERROR_UNKNOWN:
                errorMsg = "The request has failed due to an unknown error.";
                break;
            case ERROR_BAD_REQUEST:
                errorMsg = "The request has missing or incorrect parameters.";
                break;
            case ERROR_SERVICE_NOT_FOUND:
                errorMsg = "The request has failed because the service is unavailable.";
                break;
            case ERROR_INTERNAL:
                errorMsg = "The request has failed because of unexpected internal error.";
                break;
            case ERROR_BAD_RESPONSE:
                errorMsg = "The request has failed because the server returned an unexpected response.";
                break;
            case ERROR_CONNECTION_INVALID:
                errorMsg = "The request has failed due to a network connection error.";
                break;
            case ERROR_ADVERTISING_NOT_AVAILABLE:
                errorMsg = "The request has failed because no banner found with provided parameters.";
                break;
            case ERROR_SERVER_ERROR:
                errorMsg = "The request has failed because of a server error.";
                break;
            // Deprecated constants share text with their replacements:
            // ERROR_REQUIRED_FIELD_MISSING with ERROR_BAD_REQUEST, and UNKNOWN_ERROR with
            // ERROR_UNKNOWN.
            case ERROR_REQUIRED_FIELD_MISSING:
                errorMsg = "The request has missing or incorrect parameters.";
                break;
            case UNKNOWN_ERROR:
                errorMsg = "The request has failed due to an unknown error.";
                break;
            default:
                break;
            }

            return errorMsg;
        }

        /**
         * Returns this error id.
         *
         * @return the int
         */
        public final int getErrorId() {
            return value;
        }
    }

    /**
     * Listener interface to listen a callback to receive banners.
     */
    public interface OnBannerReceiveListener extends AdvertisingListener {
        /**
         * Notify once a banner received.
         *
         * @param banner {@link Banner}.
         */
        void onBannerReceived(Banner banner);
    }

    /**
     * Base listener interface to listen a callback on errors.
     */
    public interface AdvertisingListener {
        /**
         * Notify one error occurred.
         *
         * @param error {@link Error}.
         */
        void onError(Error error);
    }

    /**
     * Listener interface to listen a callback to receive video banners.
     */
    public interface OnVideoBannerReceiveListener extends AdvertisingListener {
        /**
         * Notify once a video banner received.
         *
         * @param videoBanner {@link VideoBanner}.
         */
        void onVideoBannerReceived(VideoBanner videoBanner);
    }

    /**
     * Listener interface to listen a callback to receive interstitial.
     */
    public interface OnInterstitialReceiveListener extends AdvertisingListener {
        /**
         * Notify one interstitial received.
         *
         * @param interstitial {@link Interstitial}.
         */
        void onInterstitialReceived(Interstitial interstitial);
    }

    /**
     * Listener to listen a callback to receive banner.
     */
    public interface BannerListener {
        /**
         * Notify result.
         *
         * @param bannerResponse {@link BannerResponse}.
         */
        void onBannerResponse(BannerResponse bannerResponse);

        /**
         * Notify advertising service error result.
         *
         * @param error {@link Error}.
         */
        void onBannerError(Error error);
    }

    /**
     * Constructor.
     *
     * @param context the context
     */
    private AdvertisingV1(final Context context) {
        Log.v(TAG, "AdvertisingV1()");
        // Each instance owns a controller, which starts a thread and binds to the data service at
        // once.
        controller = new AdvertisingController(context);
    }

    /**
     * The API to initialize service.
     *
     * @param context the context
     * @param ifeServiceListener The listener which receives a callback when initialized service.
     * @param serviceFactory the InFlightFactory
     */
    public static void initService(final Context context, final IInFlightCallback ifeServiceListener, final InFlight serviceFactory) {

        String serviceName = InFlightServices.ADVERTISING_V1_SERVICE.getServiceName();

        // A null factory falls back to a new InFlight.
        InFlight factory = (serviceFactory == null) ? new InFlight() : serviceFactory;

        // A client, and with it a controller, is created only when the compatibility check passes
        // and there is a listener to take it.
        if (factory.checkCompatibility(context, serviceName, BuildConfig.VERSION, ifeServiceListener) && ifeServiceListener != null) {
            // The application context is used so the controller's service binding is not tied to
            // the caller's context, such as an activity.
            AdvertisingV1 client = new AdvertisingV1(context.getApplicationContext());
            ifeServiceListener.onInitServiceComplete(client, serviceName);
        }
    }

    /**
     * Gets the banner by path. Location zone per banner.
     *
     * @param path Location zone per banner.
     * @param zoneWidth the zone width, Integer value of Banner width.
     * @param zoneHeight the zone height, Integer value of Banner height.
     * @param bannerAttr the banner attr
     * @param bannerListener the banner listener
     *
     */
    @Deprecated
    public void requestBannerByPath(final String path, final int zoneWidth, final int zoneHeight, final BannerAttr bannerAttr, final BannerListener bannerListener) {
        Log.v(TAG, "requestBannerByPath(" + path + ", " + zoneWidth + ", " + zoneHeight + ")");
        // The legacy call always asks for English ("eng").
        AdvertisingAttributes attributes = new AdvertisingAttributes(zoneWidth, zoneHeight, "eng");
        controller.requestBannerByZonePath(path, attributes, new OnBannerReceiveListener() {
            @Override
            public void onError(Error error) {
                if (bannerListener != null) {
                    // New error codes are mapped onto the older set the legacy BannerListener
                    // receives. ERROR_ADVERTISING_NOT_AVAILABLE becomes ERROR_SERVICE_NOT_FOUND.
                    // ERROR_BAD_REQUEST becomes ERROR_REQUIRED_FIELD_MISSING. Response, internal
                    // and connection failures become ERROR_SERVER_ERROR. Everything else becomes
                    // UNKNOWN_ERROR.
                    switch (error) {
                    case ERROR_ADVERTISING_NOT_AVAILABLE:
                        bannerListener.onBannerError(Error.ERROR_SERVICE_NOT_FOUND);
                        return;
                    case ERROR_BAD_REQUEST:
                        bannerListener.onBannerError(Error.ERROR_REQUIRED_FIELD_MISSING);
                        return;
                    case ERROR_BAD_RESPONSE:
                    case ERROR_INTERNAL:
                    case ERROR_CONNECTION_INVALID:
                        bannerListener.onBannerError(Error.ERROR_SERVER_ERROR);
                        return;
                    default:
                        break;
                    }
                    bannerListener.onBannerError(Error.UNKNOWN_ERROR);
                }
            }

            @Override
            public void onBannerReceived(Banner banner) {
                BannerResponse response = new BannerResponse();
                response.setContentType(banner.getContentType());
                response.setContentUrl(banner.getContentUrl());
                // Legacy responses carry the destination type as its enum ordinal, so reordering
                // that enum changes the numbers callers see.
                response.setDestType(banner.getDestinationType().ordinal());
                response.setDestination(banner.getDestination());
                // The target becomes a lowercase name with a leading underscore: a constant named
                // SELF gives "_self".
                response.setTarget("_" + banner.getTarget().name().toLowerCase());
                if (bannerListener != null) {
                    bannerListener.onBannerResponse(response);
                }
            }

        });
    }

    /**
     * Request banner by zone path.
     *
     * @param zonePath the zone path
     * @param attributes the attributes
     * @param listener the listener
     */
    public void requestBannerByZonePath(final String zonePath, final AdvertisingAttributes attributes, final OnBannerReceiveListener listener) {
        controller.requestBannerByZonePath(zonePath, attributes, listener);
    }

    /**
     * Request interstitial by zone path.
     *
     * @param zonePath the zone path
     * @param attributes the attributes
     * @param listener the listener
     */
    public void requestInterstitialByZonePath(final String zonePath, final AdvertisingAttributes attributes, final OnInterstitialReceiveListener listener) {
        controller.requestInterstitialByZonePath(zonePath, attributes, listener);
    }

    /**
     * Request video banner by zone path.
     *
     * @param zonePath the zone path
     * @param attributes the attributes
     * @param listener the listener
     */
    public void requestVideoBannerByZonePath(final String zonePath, final AdvertisingAttributes attributes, final OnVideoBannerReceiveListener listener) {
        controller.requestVideoBannerByZonePath(zonePath, attributes, listener);
    }

    @Override
    protected void finalize() throws Throwable {
        // The controller is cleaned up only when this object is finalized. The binding and the
        // thread therefore last until the collector runs, which may be late or never.
        super.finalize();

        Log.v(TAG, "finalize()");

        if (controller != null) {
            controller.cleanup();
        }
    }
}
