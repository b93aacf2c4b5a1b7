/*
 * Builds a forecast-weather request for one airport code, sends it through a WeatherController as
 * an LtnRequestParcelable, and turns the JSON array reply into a list of ForecastWeatherV1 objects
 * for the listener. The request type is fixed at construction, the airport code is set before
 * sending, and parsing errors become a bad-response error.
 */
package aero.panasonic.inflight.services.weather;

import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Forecast weather request object.
 */
final class ForecastWeatherRequest extends RequestBase<WeatherV1.ForecastWeatherRequestListener> {
    /**
     * Null until setIcaoCode is called; toParcelable copies whatever value is held at that moment.
     */
    private String icaoCode;

    ForecastWeatherRequest(WeatherController owner, WeatherV1.ForecastWeatherRequestListener listener) {
        super(owner, RequestType.REQUEST_LTN_FORECAST_WEATHER, listener);
    }

    @Override
    final void onResponseReceived(Bundle bundle) {
        // Read once, so the null check and the posted callback use the same listener reference.
        final WeatherV1.ForecastWeatherRequestListener requestListener = mListener;
        if (requestListener != null) {
            try {
                String responseString = bundle.getString("KEY_RESPONSE_JSON_STRING");

                // The reply must be a JSON array string; if it is not, a JSONException is thrown
                // and the request reports a bad response.
                JSONArray list = new JSONArray(responseString);

                // An empty array still reaches the listener, as an empty list.
                final List<ForecastWeatherV1> forecastWeatherV1s = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject forecastWeatherObject = list.getJSONObject(i);

                    // Elements are parsed in array order; an element that is not a JSON object
                    // throws JSONException and no partial list is delivered.
                    ForecastWeatherV1 forecastWeatherV1 = ForecastWeatherV1.fromJson(forecastWeatherObject);
                    forecastWeatherV1s.add(forecastWeatherV1);
                }

                Runnable notifySuccess = new Runnable() {
                    @Override
                    public void run() {
                        requestListener.onForecastWeatherReceived
                                (forecastWeatherV1s);
                    }
                };
                // The listener is called on mHandler's thread; when no handler is set, nothing is
                // posted.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.post(notifySuccess);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Any parse failure for the whole array reports one WEATHER_ERROR_BAD_RESPONSE.
                notifyUserError(WeatherV1.Error.WEATHER_ERROR_BAD_RESPONSE);
            }
        }
    }

    /**
     * set ICAO code of the airport you want to get forecast flight data.
     * @param icaoCode
     */
    public final void setIcaoCode(String icaoCode) {

        this.icaoCode = icaoCode;
    }

    @Override
    protected final LtnRequestParcelable toParcelable() {
        // Carries only the request type and airport code across the binder.
        LtnRequestParcelable request = new LtnRequestParcelable();

        request.setRequestType(mRequestType);
        request.setIcaoCode(icaoCode);
        return request;
    }
}
