package aero.panasonic.inflight.services.analytics;

/**
 * The kinds of analytics events, by the number they are sent under.
 */
enum AnalyticsType {
    SCREEN_CHANGE(1),
    LANGUAGE_CHANGE(2),
    APPLICATION_STATE(3);

    private final int analyticsType;

    AnalyticsType(int analyticsType) {
        this.analyticsType = analyticsType;
    }

    final int getAnalyticsType() {
        return analyticsType;
    }
}
