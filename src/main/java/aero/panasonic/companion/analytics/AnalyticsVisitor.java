package aero.panasonic.companion.analytics;

import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.WebActivity;

/**
 * Gives each kind of screen its analytics name.
 */
public interface AnalyticsVisitor {
    String visit(BaseActivity activity);

    String visit(WebActivity activity);
}
