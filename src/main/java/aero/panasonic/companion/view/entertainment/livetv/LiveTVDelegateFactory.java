/*
 * Keeps the injected channel metadata source, image loader and local playback, and builds each
 * calling activity its own LiveTVDelegate from them; nothing else is stored.
 */
package aero.panasonic.companion.view.entertainment.livetv;

import aero.panasonic.companion.model.media.livetv.ExtvMetadataProvider;
import aero.panasonic.companion.view.entertainment.MediaActivity;
import aero.panasonic.companion.view.player.LocalPlayback;

import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Makes the delegate of a media screen that lists the live TV channels.
 */
public class LiveTVDelegateFactory {
    private final ExtvMetadataProvider extvMetadataProvider;
    private final Picasso picasso;
    private final LocalPlayback localPlayback;

    @Inject
    public LiveTVDelegateFactory(ExtvMetadataProvider extvMetadataProvider, Picasso picasso, LocalPlayback localPlayback) {
        this.extvMetadataProvider = extvMetadataProvider;
        this.picasso = picasso;
        this.localPlayback = localPlayback;
    }

    /**
     * A new delegate per call, so the destroyed flag of one screen never affects another.
     */
    public MediaActivity.MediaDelegate create(MediaActivity activity) {
        return new LiveTVDelegate(activity, extvMetadataProvider, picasso, localPlayback);
    }
}
