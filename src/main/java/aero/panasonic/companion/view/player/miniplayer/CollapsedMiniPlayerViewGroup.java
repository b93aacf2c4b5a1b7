package aero.panasonic.companion.view.player.miniplayer;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The mini player as a bar: what plays, with play and pause.
 */
public class CollapsedMiniPlayerViewGroup extends LinearLayout {

    public interface VisibilityChangeListener {
        void onVisibilityChanged(boolean visible);
    }

    public CollapsedMiniPlayerViewGroup(Context context) {
        super(context);
    }
}
