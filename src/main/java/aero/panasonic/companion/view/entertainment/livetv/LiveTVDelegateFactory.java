package aero.panasonic.companion.view.entertainment.livetv;

import aero.panasonic.companion.model.media.livetv.ExtvMetadataProvider;
import aero.panasonic.companion.view.entertainment.MediaActivity;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Makes the delegate of a media screen that lists the live TV channels.
 */
public class LiveTVDelegateFactory {
    private final ExtvMetadataProvider extvMetadataProvider;
    private final Picasso picasso;

    @Inject
    public LiveTVDelegateFactory(ExtvMetadataProvider extvMetadataProvider, Picasso picasso) {
        this.extvMetadataProvider = extvMetadataProvider;
        this.picasso = picasso;
    }

    public MediaActivity.MediaDelegate create(MediaActivity activity) {
        return new LiveTVDelegate(activity, extvMetadataProvider, picasso);
    }
}
