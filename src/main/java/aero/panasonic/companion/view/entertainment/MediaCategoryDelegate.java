/*
 * createView bumps a generation counter and reads the category and empty image from the intent. On
 * the background executor it then loads the category's media and drops those the filter manager
 * marks. Back on the UI executor it shows the rows only if the screen is not destroyed and no
 * newer createView has started since. refreshView repeats createView, but only after a first
 * createView, so a refresh before the screen has made its view does nothing. Each row's tap
 * chooses between local playback and the detail screen at tap time, not at load time.
 */
package aero.panasonic.companion.view.entertainment;

import aero.panasonic.companion.concurrent.UiExecutor;
import aero.panasonic.companion.model.media.CategoryIdentifier;
import aero.panasonic.companion.model.media.ImageSource;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.media.dao.MediaDao;
import aero.panasonic.companion.model.media.filter.FilterManager;
import aero.panasonic.companion.view.entertainment.detail.MediaDetailActivity;
import aero.panasonic.companion.view.entertainment.detail.MediaDetailPresenter;
import aero.panasonic.companion.view.player.LocalPlayback;

import android.view.View;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Lists the items of the category that the screen's intent names, less those the parental
 * controls hide; where playback on this device is allowed, tapping an item plays it here, else
 * it opens its detail. It reads the intent on each createView, since the categories dropdown replaces it, and again on each
 * resume, since the parental limit may have changed meanwhile.
 */
class MediaCategoryDelegate implements MediaActivity.MediaDelegate {
    private final MediaActivity activity;
    private final MediaDao mediaDao;
    private final FilterManager filterManager;
    private final Executor executor;
    private final UiExecutor uiExecutor;
    private final Picasso picasso;
    private final LocalPlayback localPlayback;
    /** Counts the views asked for, so that only the latest one is shown. */
    private int generation;
    /**
     * Set by the first createView; until then refreshView does nothing.
     */
    private boolean created;
    private boolean destroyed;

    MediaCategoryDelegate(MediaActivity activity, MediaDao mediaDao, FilterManager filterManager, Executor executor,
                          UiExecutor uiExecutor, Picasso picasso, LocalPlayback localPlayback) {
        this.activity = activity;
        this.mediaDao = mediaDao;
        this.filterManager = filterManager;
        this.executor = executor;
        this.uiExecutor = uiExecutor;
        this.picasso = picasso;
        this.localPlayback = localPlayback;
    }

    @Override
    public void createView() {
        created = true;
        // For example, createView followed by refreshView gives generations 1 and 2; if load 1
        // finishes after load 2, it sees 1 != 2 and drops its rows, so a slower old load never
        // replaces a newer list.
        final int thisGeneration = ++generation;
        final CategoryIdentifier category = (CategoryIdentifier) activity.getIntent().getSerializableExtra(MediaActivity.EXTRA_ROOT_CATEGORY);
        final int emptyImageRes = activity.getIntent().getIntExtra(MediaActivity.EXTRA_EMPTY_IMAGE_RES, 0);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With no category the list is empty and the loop removes nothing; with a
                // category, the DAO's list is edited in place, so that list must allow removal.
                final List<Media> items = category != null ? mediaDao.getMediaForCategoryId(category.getId()) : Collections.<Media>emptyList();
                Iterator<Media> iterator = items.iterator();
                while (iterator.hasNext()) {
                    // Filtering runs at each load, so a changed parental limit takes effect on the
                    // next refresh.
                    if (filterManager.shouldFilter(iterator.next())) {
                        iterator.remove();
                    }
                }
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed || thisGeneration != generation) {
                            return;
                        }
                        MediaList list = MediaList.show(activity, picasso);
                        for (final Media item : items) {
                            // Items that are not an ImageSource get null images, and every row
                            // here gets image resource 0.
                            list.addRow(item.getTitle(), 0, item instanceof ImageSource ? ((ImageSource) item).getImages() : null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (localPlayback.canPlay(item)) {
                                                // The whole filtered list is handed to playback
                                                // along with the tapped item.
                                                localPlayback.play(activity, view, item, items);
                                            } else {
                                                // Otherwise the detail screen opens by the item's
                                                // URI in NORMAL mode.
                                                activity.startActivity(MediaDetailActivity.createIntent(activity, item.getMediaUri(), MediaDetailPresenter.Type.NORMAL));
                                            }
                                        }
                                    });
                        }
                        list.showEmptyIfNoRows(emptyImageRes);
                    }
                });
            }
        });
    }

    @Override
    public void refreshView() {
        if (created) {
            createView();
        }
    }

    @Override
    public void onDestroy() {
        // Checked in the UI step, so loads still running when this is set drop their result.
        destroyed = true;
    }
}
