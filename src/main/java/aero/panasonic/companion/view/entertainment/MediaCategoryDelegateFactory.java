/*
 * Holds the six injected collaborators of a category screen and hands them, with the calling
 * activity, to a new MediaCategoryDelegate on each create call. The factory keeps no per-screen
 * state, so one instance can serve any number of screens.
 */
package aero.panasonic.companion.view.entertainment;

import aero.panasonic.companion.concurrent.UiExecutor;
import aero.panasonic.companion.model.media.dao.MediaDao;
import aero.panasonic.companion.model.media.filter.FilterManager;
import aero.panasonic.companion.view.player.LocalPlayback;

import com.squareup.picasso.Picasso;

import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * Makes the delegate of a media screen that lists a category's items.
 */
public class MediaCategoryDelegateFactory {
    private final MediaDao mediaDao;
    private final FilterManager filterManager;
    private final Executor executor;
    private final UiExecutor uiExecutor;
    private final Picasso picasso;
    private final LocalPlayback localPlayback;

    @Inject
    public MediaCategoryDelegateFactory(MediaDao mediaDao, FilterManager filterManager, Executor executor,
                                        UiExecutor uiExecutor, Picasso picasso, LocalPlayback localPlayback) {
        this.mediaDao = mediaDao;
        this.filterManager = filterManager;
        this.executor = executor;
        this.uiExecutor = uiExecutor;
        this.picasso = picasso;
        this.localPlayback = localPlayback;
    }

    /**
     * Each call returns a new delegate, so every activity gets its own. The injected data access,
     * executors, image loader and playback pass through unchanged and are shared by every delegate
     * made here.
     */
    public MediaActivity.MediaDelegate create(MediaActivity activity) {
        return new MediaCategoryDelegate(activity, mediaDao, filterManager, executor, uiExecutor, picasso, localPlayback);
    }
}
