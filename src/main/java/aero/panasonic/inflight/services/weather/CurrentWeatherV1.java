/*
 * An immutable snapshot that is built only through fromJson, from one element of the answer array.
 * icao_code, temperature, high_temperature and low_temperature are required, and a missing one
 * makes the constructor throw JSONException. condition_code and condition may be absent.
 */
package aero.panasonic.inflight.services.weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather at an airport now; temperatures in degrees Celsius, the condition as one of
 * {@link WeatherCondition}'s codes and as text.
 */
public class CurrentWeatherV1 {
    private final String icaoCode;
    private final int temperature;
    private final int highTemperature;
    private final int lowTemperature;
    private final int conditionCode;
    private final String condition;

    private CurrentWeatherV1(JSONObject json) throws JSONException {
        icaoCode = json.getString("icao_code");
        // getInt also accepts a number in a string or a double, cutting off the fraction, so 21.7
        // becomes 21.
        temperature = json.getInt("temperature");
        highTemperature = json.getInt("high_temperature");
        lowTemperature = json.getInt("low_temperature");
        // A missing or non-numeric condition_code falls back to WeatherCondition.UNKNOWN.
        conditionCode = json.optInt("condition_code", WeatherCondition.UNKNOWN);
        // optString never yields null; an absent condition gives an empty string.
        condition = json.optString("condition");
    }

    /**
     * Package-private, so only this package creates instances.
     */
    static CurrentWeatherV1 fromJson(JSONObject json) throws JSONException {
        return new CurrentWeatherV1(json);
    }

    public String getIcaoCode() {
        return icaoCode;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getHighTemperature() {
        return highTemperature;
    }

    public int getLowTemperature() {
        return lowTemperature;
    }

    public int getConditionCode() {
        return conditionCode;
    }

    public String getCondition() {
        return condition;
    }
}
