package aero.panasonic.inflight.services.weather;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;

import android.content.Context;

import java.util.List;

/**
 * Interface implementation for Weather Api to access weather info on plane.
 * <p/>
 * It is initiated by {@link WeatherV1#initService(Context, IInFlightCallback, InFlight)}.
 */
public class WeatherV1  {

    /**
     * Weather sdk's version.
     */
    public static final String SDK_VERSION = "03.97.00.1";

    /**
     * One controller per instance. It binds to both services as soon as it is constructed.
     */
    private WeatherController controller;

    /**
     * {@link WeatherV1#initService(Context, IInFlightCallback, InFlight)}
     *
     * @param context
     */
    private WeatherV1(Context context) {
        controller = new WeatherController(context);

    }

    /**
     * <strong>Mandatory</strong> static method to init the weather api,
     * <p/>
     * It is the initial entry point for clients to access sdk functions.
     *
     * @param context            needed by service to perform some operations.
     * @param inFlightCallback   callbacks to inform clients different init event.
     * @param inFlightController used to control the access from clients.
     */
    public static void initService(Context context, IInFlightCallback inFlightCallback, InFlight
            inFlightController) {
        // The service name is used for the compatibility check and is handed back in
        // onInitServiceComplete.
        String serviceName = InFlightServices.WEATHER.getServiceName();
        // A null controller is replaced by a default InFlight, so the compatibility check always
        // runs.
        if (inFlightController == null) {
            inFlightController = new InFlight();
        }

        // An instance is created only when the check passes. Otherwise this method creates nothing
        // and calls no callback itself.
        if (inFlightController.checkCompatibility(context, serviceName, SDK_VERSION,
                inFlightCallback)) {
            // Every successful call builds a new instance with its own controller, and so a new
            // set of service bindings.
            WeatherV1 weatherV1 = new WeatherV1(context.getApplicationContext());

            // With a null callback the instance is still created and bound, but the caller has no
            // way to obtain it.
            if (inFlightCallback != null) {
                inFlightCallback.onInitServiceComplete(weatherV1,
                        serviceName);
            }
        }

    }

    /**
     * Set {@link WeatherUpdateListener}.
     *
     * @param weatherUpdateListener
     */
    public void setWeatherUpdateListener(WeatherUpdateListener weatherUpdateListener) {
        // Replaces any earlier listener. Passing null stops live-update notifications.
        this.controller.setUpdateListener(weatherUpdateListener);
    }


    /**
     * Get current weather on board plane, this method will issue a request and return
     * asynchronized by {@link CurrentWeatherRequestListener}.
     *
     * @param currentWeatherRequestListener specify {@link CurrentWeatherRequestListener}
     *                                      to receive weather updates or update fail info.
     */
    public void getCurrentWeather(CurrentWeatherRequestListener currentWeatherRequestListener) {

        // Each call builds a new request. The result arrives later through the listener, never as
        // a return value.
        CurrentWeatherRequest currentWeatherRequest = new CurrentWeatherRequest(this.controller,
                currentWeatherRequestListener);

        currentWeatherRequest.executeAsync();
    }

    /**
     * Get current weather on some specific airport, this info will include special attributes in.
     * This method will trigger a request and return result asynchronizedly by
     * {@link CurrentWeatherRequestListener}.
     *
     * @param icaoCode                      international airport code.
     * @param currentWeatherRequestListener specify {@link CurrentWeatherRequestListener}
     *                                      to receive weather updates or update fail info.
     */
    public void getCurrentWeather(String icaoCode,
                                  CurrentWeatherRequestListener currentWeatherRequestListener) {
        // Differs from the no-argument overload only by setting the ICAO code. That overload
        // leaves it unset.
        CurrentWeatherRequest currentWeatherRequest = new CurrentWeatherRequest(this.controller,
                currentWeatherRequestListener);

        // The code is passed through as given, with no validation here.
        currentWeatherRequest.setIcaoCode(icaoCode);

        currentWeatherRequest.executeAsync();
    }

    /**
     * Get forecast weather on some specific airport, this info will include special attributes in.
     * This method will trigger a request and return result asynchronizedly by
     * {@link ForecastWeatherRequestListener}.
     *
     * @param icaoCode                      international airport code.
     * @param forecastWeatherRequestListener specify {@link ForecastWeatherRequestListener}
     *                                      to receive weather updates or update fail info.
     */
    public void getForecastWeather(String icaoCode,
                                  ForecastWeatherRequestListener forecastWeatherRequestListener) {
        ForecastWeatherRequest forecastWeatherRequest = new ForecastWeatherRequest(this.controller,
                forecastWeatherRequestListener);

        forecastWeatherRequest.setIcaoCode(icaoCode);

        forecastWeatherRequest.executeAsync();
    }

    /**
     * Fail info.
     */
    public enum Error {
        /**
         * Unknown error occurred.
         */
        WEATHER_ERROR_UNKNOWN(1000),
        /**
         * The request has missing or incorrect parameters.
         */
        WEATHER_ERROR_BAD_REQUEST(1001),
        /**
         * Service is not supported.
         */
        WEATHER_ERROR_SERVICE_NOT_FOUND(1002),
        /**
         * Unexpected internal error while handling the request.
         */
        WEATHER_ERROR_INTERNAL_ERROR(1003),
        /**
         * The response from server is unexpected.
         */
        WEATHER_ERROR_BAD_RESPONSE(1004),
        /**
         * Connection error while accessing the server.
         */
        WEATHER_ERROR_CONNECTION_ERROR(1005);

        /**
         * Codes run from 1000 to 1005 in declaration order.
         */
        private int mErrorCode;

        Error(int errorCode) {
            this.mErrorCode = errorCode;
        }

        /**
         * Get description of this {@link WeatherV1.Error}
         * @param error
         * @return
         */
        public static String getErrorDescription(WeatherV1.Error error){
            // error must not be null, because switching on a null enum throws
            // NullPointerException.
            String errorDescription = "";
            switch (error){
                case WEATHER_ERROR_BAD_REQUEST:
                    errorDescription = "The request has missing or incorrect parameters.";
                break;
                case WEATHER_ERROR_SERVICE_NOT_FOUND:
                    errorDescription = "The request has failed because the service is unavailable.";
                break;
                case WEATHER_ERROR_INTERNAL_ERROR:
                    errorDescription = "The request has failed because of unexpected internal error.";
                break;
                case WEATHER_ERROR_BAD_RESPONSE:
                    errorDescription = "The request has failed because the server returned an unexpected response.";
                break;
                case WEATHER_ERROR_CONNECTION_ERROR:
                    errorDescription = "The request has failed due to a network connection error.";
                break;
                // UNKNOWN shares the default branch, so any constant without its own case gets the
                // unknown-error text.
                case WEATHER_ERROR_UNKNOWN:
                default:
                    errorDescription = "The request has failed due to an unknown error.";
            }
            return errorDescription;
        }
        /**
         * Get error code of this {@link Error}.
         * @return
         */
        public final int getErrorCode() {
            return mErrorCode;
        }

        /**
         * turn this object to string.
         * @return
         */
        @Override
        public final String toString() {
            // Returns the description text rather than the constant name. Use name() when the
            // identifier is needed.
            return getErrorDescription(this);
        }
    }

    /**
     * Weather Live Update.
     */
    public interface WeatherUpdateListener extends Listener {

        /**
         * Callback function when weather data updated.
         */
        void onWeatherUpdated();
    }

    /**
     * It is used to retrieve current weather info.
     */
    public interface CurrentWeatherRequestListener extends Listener {
        /**
         * Callback function when weather data received.
         * @param weather list of weather condition
         */
        void onCurrentWeatherReceived(List<CurrentWeatherV1> weather);
    }

    /**
     * It is used to retrieve forecast weather info.
     */
    public interface ForecastWeatherRequestListener extends Listener {
        /**
         * Callback function when forecast weather data received.
         * @param weather list of forecast weather condition
         */
        void onForecastWeatherReceived(List<ForecastWeatherV1> weather);
    }

    /**
     * Informs listeners of errors.
     */
    public interface Listener {
        /**
         * Called if there is any error occurs during weather operation.
         *
         * @param error weather error.
         */
        void onWeatherError(Error error);
    }

}
