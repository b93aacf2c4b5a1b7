package aero.panasonic.companion.analytics;

/**
 * A screen that can name itself for analytics.
 */
public interface AnalyticsVisitable {
    String accept(AnalyticsVisitor visitor);
}
