/*
 * Sorts the weather SDK's condition codes into seven icon groups (sun, partly cloudy, cloud, rain,
 * storm, snow and fog) with one switch whose case groups each return a drawable id. Any code not
 * listed falls to 0, which is never a valid resource id, so callers can test for it.
 */
package aero.panasonic.companion.model.weather;

import aero.panasonic.companion.R;
import aero.panasonic.inflight.services.weather.WeatherCondition;

import javax.inject.Inject;

/**
 * Gives a weather condition (one of WeatherCondition's codes) its image, 0 when there is none
 * (no report, unknown).
 */
public class WeatherImageProvider {
    @Inject
    public WeatherImageProvider() {
    }

    /**
     * Every case label must be a distinct compile-time int constant of WeatherCondition. Adding
     * one whose value is already listed, even under another name, stops the switch from compiling.
     */
    public int getImageId(int conditionCode) {
        switch (conditionCode) {
            // Clear and sunny skies; fog that gives way to sun counts as sun, not fog.
            case WeatherCondition.CLEAR: case WeatherCondition.CLEARING_SKIES: case WeatherCondition.MOSTLY_CLEAR:
            case WeatherCondition.MOSTLY_SUNNY: case WeatherCondition.SUNNY: case WeatherCondition.EARLY_FOG_FOLLOWED_BY_SUNNY_SKY:
                return R.drawable.pacm_weather_sun;
            // Mixed sun and cloud, including cloud at one time of day, high-level cloud,
            // decreasing cloudiness and late breaks of sun.
            case WeatherCondition.A_MIXTURE_OF_SUN_AND_CLOUDS: case WeatherCondition.AFTERNOON_CLOUDS: case WeatherCondition.BREAKS_OF_SUN_LATE:
            case WeatherCondition.DECREASING_CLOUDINESS: case WeatherCondition.HIGH_LEVEL_CLOUDS: case WeatherCondition.MORE_SUN_THAN_CLOUDS:
            case WeatherCondition.MORNING_CLOUDS: case WeatherCondition.PARTLY_CLOUDY: case WeatherCondition.PARTLY_SUNNY:
            case WeatherCondition.PASSING_CLOUDS: case WeatherCondition.SCATTERED_CLOUDS:
                return R.drawable.pacm_weather_partly_cloudy;
            // Mostly or fully clouded sky, including broken cloud, increasing cloudiness and more
            // cloud than sun.
            case WeatherCondition.BROKEN_CLOUDS: case WeatherCondition.CLOUDY: case WeatherCondition.INCREASING_CLOUDINESS:
            case WeatherCondition.LOW_CLOUDS: case WeatherCondition.MORE_CLOUDS_THAN_SUN: case WeatherCondition.MOSTLY_CLOUDY:
            case WeatherCondition.OVERCAST:
                return R.drawable.pacm_weather_cloud;
            // Rain of any strength, from sprinkles and drizzle to flash floods, at any time of
            // day; showers with thunder go to the storm icon instead.
            case WeatherCondition.A_FEW_SHOWERS: case WeatherCondition.DRIZZLE: case WeatherCondition.FLASH_FLOODS:
            case WeatherCondition.HEAVY_RAIN: case WeatherCondition.HEAVY_RAIN_EARLY: case WeatherCondition.HEAVY_RAIN_LATE:
            case WeatherCondition.LIGHT_RAIN: case WeatherCondition.LIGHT_RAIN_EARLY: case WeatherCondition.LIGHT_RAIN_LATE:
            case WeatherCondition.LIGHT_SHOWERS: case WeatherCondition.LOTS_OF_RAIN: case WeatherCondition.NUMEROUS_SHOWERS:
            case WeatherCondition.PASSING_SHOWERS: case WeatherCondition.RAIN: case WeatherCondition.RAIN_EARLY:
            case WeatherCondition.RAIN_LATE: case WeatherCondition.RAIN_SHOWERS: case WeatherCondition.SCATTERED_SHOWERS:
            case WeatherCondition.SHOWERS_EARLY: case WeatherCondition.SHOWERS_LATE: case WeatherCondition.SHOWERY:
            case WeatherCondition.SPRINKLES: case WeatherCondition.SPRINKLES_EARLY: case WeatherCondition.SPRINKLES_LATE:
            case WeatherCondition.TONS_OF_RAIN:
                return R.drawable.pacm_weather_rain;
            // Thunderstorms of every kind share the storm icon with hurricanes, tornadoes and
            // tropical storms.
            case WeatherCondition.A_FEW_THUNDERSTORMS: case WeatherCondition.HURRICANE: case WeatherCondition.ISOLATED_THUNDERSTORMS:
            case WeatherCondition.ISOLATED_THUNDERSTORMS_LATE: case WeatherCondition.SCATTERED_THUNDERSTORMS_LATE: case WeatherCondition.SEVERE_THUNDERSTORMS:
            case WeatherCondition.STRONG_THUNDERSTORMS: case WeatherCondition.THUNDERSHOWERS: case WeatherCondition.THUNDERSTORMS:
            case WeatherCondition.THUNDERSTORMS_EARLY: case WeatherCondition.THUNDERSTORMS_LATE: case WeatherCondition.TORNADO:
            case WeatherCondition.TROPICAL_STORM: case WeatherCondition.WIDELY_SCATTERED_THUNDERSTORMS:
                return R.drawable.pacm_weather_storm;
            // Any snow, ice, hail, sleet or mixed precipitation takes the snow icon. This includes
            // rain or an icy mix that changes to snow or rain, and snow that changes to rain.
            case WeatherCondition.AN_ICY_MIX_CHANGING_TO_RAIN: case WeatherCondition.AN_ICY_MIX_CHANGING_TO_SNOW: case WeatherCondition.BLIZZARD:
            case WeatherCondition.FLURRIES_EARLY: case WeatherCondition.FLURRIES_LATE: case WeatherCondition.FREEZING_RAIN:
            case WeatherCondition.HAIL: case WeatherCondition.HEAVY_MIXTURE_OF_PRECIP: case WeatherCondition.HEAVY_SNOW:
            case WeatherCondition.HEAVY_SNOW_EARLY: case WeatherCondition.HEAVY_SNOW_LATE: case WeatherCondition.ICY_MIX:
            case WeatherCondition.ICY_MIX_EARLY: case WeatherCondition.ICY_MIX_LATE: case WeatherCondition.LIGHT_FREEZING_RAIN:
            case WeatherCondition.LIGHT_ICY_MIX_EARLY: case WeatherCondition.LIGHT_ICY_MIX_LATE: case WeatherCondition.LIGHT_MIXTURE_OF_PRECIP:
            case WeatherCondition.LIGHT_SNOW: case WeatherCondition.LIGHT_SNOW_EARLY: case WeatherCondition.LIGHT_SNOW_LATE:
            case WeatherCondition.LIGHT_SNOW_SHOWERS: case WeatherCondition.MIXTURE_OF_PRECIP: case WeatherCondition.MODERATE_SNOW:
            case WeatherCondition.RAIN_CHANGING_TO_AN_ICY_MIX: case WeatherCondition.RAIN_CHANGING_TO_SNOW: case WeatherCondition.SCATTERED_FLURRIES:
            case WeatherCondition.SLEET: case WeatherCondition.SNOW: case WeatherCondition.SNOW_CHANGING_TO_AN_ICY_MIX:
            case WeatherCondition.SNOW_CHANGING_TO_RAIN: case WeatherCondition.SNOW_EARLY: case WeatherCondition.SNOW_FLURRIES:
            case WeatherCondition.SNOW_LATE: case WeatherCondition.SNOW_SHOWERS: case WeatherCondition.SNOW_SHOWERS_EARLY:
            case WeatherCondition.SNOW_SHOWERS_LATE: case WeatherCondition.SNOWSTORM:
                return R.drawable.pacm_weather_snow;
            // Reduced visibility: fog, haze, smoke, dust and sand storms, and hazy sunshine, which
            // is kept here rather than with sun.
            case WeatherCondition.DENSE_FOG: case WeatherCondition.DUSTSTORM: case WeatherCondition.FOG:
            case WeatherCondition.HAZE: case WeatherCondition.HAZY_SUNSHINE: case WeatherCondition.ICE_FOG:
            case WeatherCondition.LIGHT_FOG: case WeatherCondition.LOW_LEVEL_HAZE: case WeatherCondition.SANDSTORM:
            case WeatherCondition.SMOKE:
                return R.drawable.pacm_weather_fog;
            // Codes named in no group above land here, so a code newly added to WeatherCondition
            // shows no image until it is placed in a group.
            default:
                return 0;
        }
    }
}
