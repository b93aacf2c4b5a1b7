package aero.panasonic.inflight.services.weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The forecast weather of one day at an airport; temperatures in degrees Celsius, the condition
 * as one of {@link WeatherCondition}'s codes and as text.
 */
public class ForecastWeatherV1 {
    private final String date;
    private final int highTemperature;
    private final int lowTemperature;
    private final int conditionCode;
    private final String condition;

    private ForecastWeatherV1(JSONObject json) throws JSONException {
        date = json.getString("date");
        highTemperature = json.getInt("high_temperature");
        lowTemperature = json.getInt("low_temperature");
        conditionCode = json.optInt("condition_code", WeatherCondition.UNKNOWN);
        condition = json.optString("condition");
    }

    static ForecastWeatherV1 fromJson(JSONObject json) throws JSONException {
        return new ForecastWeatherV1(json);
    }

    public String getDate() {
        return date;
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
