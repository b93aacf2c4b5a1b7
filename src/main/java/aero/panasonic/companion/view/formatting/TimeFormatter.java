/*
 * Injectable through its empty constructor; it has no state and no methods.
 */
package aero.panasonic.companion.view.formatting;

import javax.inject.Inject;

/**
 * Formats flight times.
 */
public class TimeFormatter {
    @Inject
    public TimeFormatter() {
    }
}
