package aero.panasonic.companion.view.entertainment;

import aero.panasonic.companion.util.NullObject;

import javax.inject.Inject;

/**
 * Makes the delegate of a media screen that lists a category's items.
 */
public class MediaCategoryDelegateFactory {
    @Inject
    public MediaCategoryDelegateFactory() {
    }

    public MediaActivity.MediaDelegate create(MediaActivity activity) {
        return NullObject.create(MediaActivity.MediaDelegate.class);
    }
}
