package aero.panasonic.inflight.services.weather;

/**
 * Interface definition for defining Weather Condition metadata.
 */
public class WeatherCondition {
    /**
     * Weather Condition -A Few Showers.
     */
    public static final int A_FEW_SHOWERS = 0;

    /**
     * Weather Condition -A Few Thunderstorms.
     */
    public static final int A_FEW_THUNDERSTORMS = 1;

    /**
     * Weather Condition -A Mixture Of Sun And Clouds.
     */
    public static final int A_MIXTURE_OF_SUN_AND_CLOUDS = 2;

    /**
     * Weather Condition -Afternoon Clouds.
     */
    public static final int AFTERNOON_CLOUDS = 3;

    /**
     * Weather Condition -An Icy Mix Changing To Rain.
     */
    public static final int AN_ICY_MIX_CHANGING_TO_RAIN = 4;

    /**
     * Weather Condition -An Icy Mix Changing To Snow.
     */
    public static final int AN_ICY_MIX_CHANGING_TO_SNOW = 5;

    /**
     * Weather Condition -Blizzard.
     */
    public static final int BLIZZARD = 6;

    /**
     * Weather Condition -Breaks Of Sun Late.
     */
    public static final int BREAKS_OF_SUN_LATE = 7;

    /**
     * Weather Condition -Broken Clouds.
     */
    public static final int BROKEN_CLOUDS = 8;

    /**
     * Weather Condition -Clear.
     */
    public static final int CLEAR = 9;

    /**
     * Weather Condition -Clearing Skies.
     */
    public static final int CLEARING_SKIES = 10;

    /**
     * Weather Condition -Cloudy.
     */
    public static final int CLOUDY = 11;

    /**
     * Weather Condition -Decreasing Cloudiness.
     */
    public static final int DECREASING_CLOUDINESS = 12;

    /**
     * Weather Condition -Dense Fog.
     */
    public static final int DENSE_FOG = 13;

    /**
     * Weather Condition -Drizzle.
     */
    public static final int DRIZZLE = 14;

    /**
     * Weather Condition -Duststorm.
     */
    public static final int DUSTSTORM = 15;

    /**
     * Weather Condition -Early Fog Followed By Sunny Sky.
     */
    public static final int EARLY_FOG_FOLLOWED_BY_SUNNY_SKY = 16;

    /**
     * Weather Condition -Flash Floods.
     */
    public static final int FLASH_FLOODS = 17;

    /**
     * Weather Condition -Flurries Early.
     */
    public static final int FLURRIES_EARLY = 18;

    /**
     * Weather Condition -Flurries Late.
     */
    public static final int FLURRIES_LATE = 19;

    /**
     * Weather Condition -Fog.
     */
    public static final int FOG = 20;

    /**
     * Weather Condition -Freezing Rain.
     */
    public static final int FREEZING_RAIN = 21;

    /**
     * Weather Condition -Hail.
     */
    public static final int HAIL = 22;

    /**
     * Weather Condition -Haze.
     */
    public static final int HAZE = 23;

    /**
     * Weather Condition -Hazy Sunshine.
     */
    public static final int HAZY_SUNSHINE = 24;

    /**
     * Weather Condition -Heavy Mixture Of Precip.
     */
    public static final int HEAVY_MIXTURE_OF_PRECIP = 25;

    /**
     * Weather Condition -Heavy Rain.
     */
    public static final int HEAVY_RAIN = 26;

    /**
     * Weather Condition -Heavy Rain Early.
     */
    public static final int HEAVY_RAIN_EARLY = 27;

    /**
     * Weather Condition -Heavy Rain Late.
     */
    public static final int HEAVY_RAIN_LATE = 28;

    /**
     * Weather Condition -Heavy Snow.
     */
    public static final int HEAVY_SNOW = 29;

    /**
     * Weather Condition -Heavy Snow Early.
     */
    public static final int HEAVY_SNOW_EARLY = 30;

    /**
     * Weather Condition -Heavy Snow Late.
     */
    public static final int HEAVY_SNOW_LATE = 31;

    /**
     * Weather Condition -High Level Clouds.
     */
    public static final int HIGH_LEVEL_CLOUDS = 32;

    /**
     * Weather Condition -Hurricane.
     */
    public static final int HURRICANE = 33;

    /**
     * Weather Condition -Ice Fog.
     */
    public static final int ICE_FOG = 34;

    /**
     * Weather Condition -Icy Mix.
     */
    public static final int ICY_MIX = 35;

    /**
     * Weather Condition -Icy Mix Early.
     */
    public static final int ICY_MIX_EARLY = 36;

    /**
     * Weather Condition -Icy Mix Late.
     */
    public static final int ICY_MIX_LATE = 37;

    /**
     * Weather Condition -Increasing Cloudiness.
     */
    public static final int INCREASING_CLOUDINESS = 38;

    /**
     * Weather Condition -Isolated Thunderstorms.
     */
    public static final int ISOLATED_THUNDERSTORMS = 39;

    /**
     * Weather Condition -Isolated Thunderstorms Late.
     */
    public static final int ISOLATED_THUNDERSTORMS_LATE = 40;

    /**
     * Weather Condition -Light Fog.
     */
    public static final int LIGHT_FOG = 41;

    /**
     * Weather Condition -Light Freezing Rain.
     */
    public static final int LIGHT_FREEZING_RAIN = 42;

    /**
     * Weather Condition -Light Icy Mix Early.
     */
    public static final int LIGHT_ICY_MIX_EARLY = 43;

    /**
     * Weather Condition -Light Icy Mix Late.
     */
    public static final int LIGHT_ICY_MIX_LATE = 44;

    /**
     * Weather Condition -Light Mixture Of Precip.
     */
    public static final int LIGHT_MIXTURE_OF_PRECIP = 45;

    /**
     * Weather Condition -Light Rain.
     */
    public static final int LIGHT_RAIN = 46;

    /**
     * Weather Condition -Light Rain Early.
     */
    public static final int LIGHT_RAIN_EARLY = 47;

    /**
     * Weather Condition -Light Rain Late.
     */
    public static final int LIGHT_RAIN_LATE = 48;

    /**
     * Weather Condition -Light Showers.
     */
    public static final int LIGHT_SHOWERS = 49;

    /**
     * Weather Condition -Light Snow.
     */
    public static final int LIGHT_SNOW = 50;

    /**
     * Weather Condition -Light Snow Early.
     */
    public static final int LIGHT_SNOW_EARLY = 51;

    /**
     * Weather Condition -Light Snow Late.
     */
    public static final int LIGHT_SNOW_LATE = 52;

    /**
     * Weather Condition -Light Snow Showers.
     */
    public static final int LIGHT_SNOW_SHOWERS = 53;

    /**
     * Weather Condition -Lots Of Rain.
     */
    public static final int LOTS_OF_RAIN = 54;

    /**
     * Weather Condition -Low Clouds.
     */
    public static final int LOW_CLOUDS = 55;

    /**
     * Weather Condition -Low Level Haze.
     */
    public static final int LOW_LEVEL_HAZE = 56;

    /**
     * Weather Condition -Mixture Of Precip.
     */
    public static final int MIXTURE_OF_PRECIP = 57;

    /**
     * Weather Condition -Moderate Snow.
     */
    public static final int MODERATE_SNOW = 58;

    /**
     * Weather Condition -More Clouds Than Sun.
     */
    public static final int MORE_CLOUDS_THAN_SUN = 59;

    /**
     * Weather Condition -More SunThan Clouds.
     */
    public static final int MORE_SUN_THAN_CLOUDS = 60;

    /**
     * Weather Condition -Morning Clouds.
     */
    public static final int MORNING_CLOUDS = 61;

    /**
     * Weather Condition -Mostly Clear.
     */
    public static final int MOSTLY_CLEAR = 62;

    /**
     * Weather Condition -Mostly Cloudy.
     */
    public static final int MOSTLY_CLOUDY = 63;

    /**
     * Weather Condition -Mostly Sunny.
     */
    public static final int MOSTLY_SUNNY = 64;

    /**
     * Weather Condition -No Report.
     */
    public static final int NO_REPORT = 65;

    /**
     * Weather Condition -Numerous Showers.
     */
    public static final int NUMEROUS_SHOWERS = 66;

    /**
     * Weather Condition -Overcast.
     */
    public static final int OVERCAST = 67;

    /**
     * Weather Condition -Partly Cloudy.
     */
    public static final int PARTLY_CLOUDY = 68;

    /**
     * Weather Condition -Partly Sunny.
     */
    public static final int PARTLY_SUNNY = 69;

    /**
     * Weather Condition -Passing Clouds.
     */
    public static final int PASSING_CLOUDS = 70;

    /**
     * Weather Condition -Passing Showers.
     */
    public static final int PASSING_SHOWERS = 71;

    /**
     * Weather Condition -Rain.
     */
    public static final int RAIN = 72;

    /**
     * Weather Condition -Rain Changing To An Icy Mix.
     */
    public static final int RAIN_CHANGING_TO_AN_ICY_MIX = 73;

    /**
     * Weather Condition -Rain Changing To Snow.
     */
    public static final int RAIN_CHANGING_TO_SNOW = 74;

    /**
     * Weather Condition -Rain Early.
     */
    public static final int RAIN_EARLY = 75;

    /**
     * Weather Condition -Rain Late.
     */
    public static final int RAIN_LATE = 76;

    /**
     * Weather Condition -Rain Showers.
     */
    public static final int RAIN_SHOWERS = 77;

    /**
     * Weather Condition -Sandstorm.
     */
    public static final int SANDSTORM = 78;

    /**
     * Weather Condition -Scattered Clouds.
     */
    public static final int SCATTERED_CLOUDS = 79;

    /**
     * Weather Condition -Scattered Flurries.
     */
    public static final int SCATTERED_FLURRIES = 80;

    /**
     * Weather Condition -Scattered Showers.
     */
    public static final int SCATTERED_SHOWERS = 81;

    /**
     * Weather Condition -Scattered Thunderstorms Late.
     */
    public static final int SCATTERED_THUNDERSTORMS_LATE = 82;

    /**
     * Weather Condition -Severe Thunderstorms.
     */
    public static final int SEVERE_THUNDERSTORMS = 83;

    /**
     * Weather Condition -Showers Early.
     */
    public static final int SHOWERS_EARLY = 84;

    /**
     * Weather Condition -Showers Late.
     */
    public static final int SHOWERS_LATE = 85;

    /**
     * Weather Condition -Showery.
     */
    public static final int SHOWERY = 86;

    /**
     * Weather Condition -Sleet.
     */
    public static final int SLEET = 87;

    /**
     * Weather Condition -Smoke.
     */
    public static final int SMOKE = 88;

    /**
     * Weather Condition -Snow.
     */
    public static final int SNOW = 89;

    /**
     * Weather Condition -Snow Changing To An Icy Mix.
     */
    public static final int SNOW_CHANGING_TO_AN_ICY_MIX = 90;

    /**
     * Weather Condition -Snow Changing To Rain.
     */
    public static final int SNOW_CHANGING_TO_RAIN = 91;

    /**
     * Weather Condition -Snow Early.
     */
    public static final int SNOW_EARLY = 92;

    /**
     * Weather Condition -Snow Flurries.
     */
    public static final int SNOW_FLURRIES = 93;

    /**
     * Weather Condition -Snow Late.
     */
    public static final int SNOW_LATE = 94;

    /**
     * Weather Condition -Snow Showers.
     */
    public static final int SNOW_SHOWERS = 95;

    /**
     * Weather Condition -Snow Showers Early.
     */
    public static final int SNOW_SHOWERS_EARLY = 96;

    /**
     * Weather Condition -Snow Showers Late.
     */
    public static final int SNOW_SHOWERS_LATE = 97;

    /**
     * Weather Condition -Snowstorm.
     */
    public static final int SNOWSTORM = 98;

    /**
     * Weather Condition -Sprinkles.
     */
    public static final int SPRINKLES = 99;

    /**
     * Weather Condition -Sprinkles Early.
     */
    public static final int SPRINKLES_EARLY = 100;

    /**
     * Weather Condition -Sprinkles Late.
     */
    public static final int SPRINKLES_LATE = 101;

    /**
     * Weather Condition -Strong Thunderstorms.
     */
    public static final int STRONG_THUNDERSTORMS = 102;

    /**
     * Weather Condition -Sunny.
     */
    public static final int SUNNY = 103;

    /**
     * Weather Condition -Thundershowers.
     */
    public static final int THUNDERSHOWERS = 104;

    /**
     * Weather Condition -Thunderstorms.
     */
    public static final int THUNDERSTORMS = 105;

    /**
     * Weather Condition -Thunderstorms Early.
     */
    public static final int THUNDERSTORMS_EARLY = 106;

    /**
     * Weather Condition -Thunderstorms Late.
     */
    public static final int THUNDERSTORMS_LATE = 107;

    /**
     * Weather Condition -Tons Of Rain.
     */
    public static final int TONS_OF_RAIN = 108;

    /**
     * Weather Condition -Tornado.
     */
    public static final int TORNADO = 109;

    /**
     * Weather Condition -Tropical Storm.
     */
    public static final int TROPICAL_STORM = 110;

    /**
     * Weather Condition -Unknown.
     */
    public static final int UNKNOWN = 111;

    /**
     * Weather Condition -Widely ScatteredThunderstorms.
     */
    public static final int WIDELY_SCATTERED_THUNDERSTORMS = 112;

}
