package aero.panasonic.inflight.services.mediaplayer;

import android.view.View;

/**
 * Ids for the views of a skin, which ConstraintSet needs to connect them.
 */
final class ViewIdGenerator {
    private ViewIdGenerator() {
    }

    static int getSequenceNumber() {
        return View.generateViewId();
    }
}
