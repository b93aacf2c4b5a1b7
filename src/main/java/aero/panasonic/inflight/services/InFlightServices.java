/*
 * Pairs each in-flight service with the string name it starts and logs under, returned by
 * getServiceName. Most names end in the version suffix that the constant carries, such as _v1 or
 * _v2. CONTENT_DISCOVERY, EX_CONNECT and WEATHER have no suffix, and EX_CONNECT's string drops the
 * underscore. valueOf matches the constant's name, not this string.
 */
package aero.panasonic.inflight.services;

/**
 * The names under which the in-flight services start and log.
 */
public enum InFlightServices {
    ADDITIONAL_V2_SERVICE("additional_v2"),
    ADVERTISING_V1_SERVICE("advertising_v1"),
    ANALYTICS_V1_SERVICE("analytics_v1"),
    BOOKMARK_V2_SERVICE("bookmark_v2"),
    BROADCAST_MAP_V1_SERVICE("broadcast_map_v1"),
    CONTENT_DISCOVERY("content_discovery"),
    CUSTOM_V2_SERVICE("custom_v2"),
    EXTV_PROGRAM_GUIDE_V1_SERVICE("extv_program_guide_v1"),
    EX_CONNECT("exconnect"),
    FAVORITES_LIST_V1_SERVICE("favorites_list_v1"),
    FLIGHT_DATA_V1_SERVICE("flight_data_v1"),
    HOSPITALITY_V1_SERVICE("hospitality_v1"),
    INFO_V2_SERVICE("info_v2"),
    MEDIA_PLAYER_V1_SERVICE("media_player_v1"),
    METADATA_V2_SERVICE("metadata_v2"),
    NEWS_V1_SERVICE("news_v1"),
    PAY_PER_VIEW_V1_SERVICE("pay_per_view_v1"),
    SEAT_PAIRING_V1_SERVICE("seat_pairing_v1"),
    SHOPPING_V1_SERVICE("shopping_v1"),
    SYSTEM_V1_SERVICE("system_v1"),
    WEATHER("weather");

    private final String serviceName;

    InFlightServices(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceName() {
        return serviceName;
    }
}
