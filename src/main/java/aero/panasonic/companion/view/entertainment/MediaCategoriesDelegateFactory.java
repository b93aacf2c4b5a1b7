package aero.panasonic.companion.view.entertainment;

import aero.panasonic.companion.util.NullObject;

import javax.inject.Inject;

/**
 * Makes the delegate of a media screen that lists subcategories.
 */
public class MediaCategoriesDelegateFactory {
    @Inject
    public MediaCategoriesDelegateFactory() {
    }

    public MediaActivity.MediaDelegate create(MediaActivity activity, String title) {
        return NullObject.create(MediaActivity.MediaDelegate.class);
    }
}
