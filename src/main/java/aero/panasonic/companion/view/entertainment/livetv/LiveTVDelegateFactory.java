package aero.panasonic.companion.view.entertainment.livetv;

import aero.panasonic.companion.util.NullObject;
import aero.panasonic.companion.view.entertainment.MediaActivity;

import javax.inject.Inject;

/**
 * Makes the delegate of a media screen that lists the live TV channels.
 */
public class LiveTVDelegateFactory {
    @Inject
    public LiveTVDelegateFactory() {
    }

    public MediaActivity.MediaDelegate create(MediaActivity activity) {
        return NullObject.create(MediaActivity.MediaDelegate.class);
    }
}
