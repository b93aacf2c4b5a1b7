/*
 * The parcel carries the request type and the ICAO code, if one was set. The answer's JSON array
 * becomes a list of CurrentWeatherV1, which goes to the listener in one call through mHandler; any
 * parse failure reports WEATHER_ERROR_BAD_RESPONSE instead.
 */
package aero.panasonic.inflight.services.weather;

import aero.panasonic.inflight.services.ifedataservice.aidl.LtnRequestParcelable;
import aero.panasonic.inflight.services.utils.RequestType;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Current weather request object: of one airport by its ICAO code, or without one of the flight's
 * destination.
 */
final class CurrentWeatherRequest extends RequestBase<WeatherV1.CurrentWeatherRequestListener> {
    /**
     * Stays null unless setIcaoCode is called.
     */
    private String icaoCode;

    CurrentWeatherRequest(WeatherController owner, WeatherV1.CurrentWeatherRequestListener listener) {
        super(owner, RequestType.REQUEST_LTN_CURRENT_WEATHER, listener);
    }

    @Override
    final void onResponseReceived(Bundle bundle) {
        // With no listener the answer is not parsed at all.
        if (mListener != null) {
            try {
                // Text that is not a JSON array, or an element missing a required field, throws
                // JSONException and ends in the catch below.
                JSONArray list = new JSONArray(bundle.getString("KEY_RESPONSE_JSON_STRING"));
                final List<CurrentWeatherV1> weather = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    weather.add(CurrentWeatherV1.fromJson(list.getJSONObject(i)));
                }
                // The list is posted only after every element has parsed, so one bad element means
                // the listener gets no weather at all.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onCurrentWeatherReceived(weather);
                    }
                });
            } catch (JSONException | NullPointerException e) {
                // Both exception types lead to the same error, posted through the handler like a
                // success.
                notifyUserError(WeatherV1.Error.WEATHER_ERROR_BAD_RESPONSE);
            }
        }
    }

    final void setIcaoCode(String icaoCode) {
        this.icaoCode = icaoCode;
    }

    @Override
    protected final LtnRequestParcelable toParcelable() {
        // Built fresh on each call, so it carries whatever code was set last.
        LtnRequestParcelable request = new LtnRequestParcelable();
        request.setRequestType(mRequestType);
        request.setIcaoCode(icaoCode);
        return request;
    }
}
