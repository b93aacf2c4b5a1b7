/*
 * createView reads the category from the screen's intent, loads its subcategories on the
 * background executor, and then builds the list on the UI executor. The destroyed flag, set in
 * onDestroy, makes that UI step do nothing if the screen is gone before the load finishes. Each
 * row's tap builds a new screen definition from the tapped category, with this screen's title and
 * id as the parent, and with extras read again from the current intent. refreshView does nothing,
 * so the list is loaded only once per createView.
 */
package aero.panasonic.companion.view.entertainment;

import aero.panasonic.companion.concurrent.UiExecutor;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.configuration.MediaScreenIntentDefinition;
import aero.panasonic.companion.model.media.CategoryIdentifier;
import aero.panasonic.companion.model.media.GenericCategory;
import aero.panasonic.companion.model.media.MediaCategory;
import aero.panasonic.companion.model.media.dao.MediaDao;

import android.content.Intent;
import android.view.View;

import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Lists the subcategories of the category that the screen's intent names, each with its local
 * image when useLocalCategoryImages is on, else its own. A tap opens the subcategory's screen,
 * with the dropdown of its sibling categories, the search icon when this screen has it, and the
 * playlist icons as the configuration says for category screens.
 */
class MediaCategoriesDelegate implements MediaActivity.MediaDelegate {
    private final MediaActivity activity;
    private final String title;
    private final MediaDao mediaDao;
    private final AppConfiguration appConfiguration;
    private final Executor executor;
    private final UiExecutor uiExecutor;
    private final Picasso picasso;
    /**
     * Checked only at the start of the UI step, so a destroy during the background load keeps the
     * list from being shown.
     */
    private boolean destroyed;

    MediaCategoriesDelegate(MediaActivity activity, String title, MediaDao mediaDao, AppConfiguration appConfiguration,
                            Executor executor, UiExecutor uiExecutor, Picasso picasso) {
        this.activity = activity;
        this.title = title;
        this.mediaDao = mediaDao;
        this.appConfiguration = appConfiguration;
        this.executor = executor;
        this.uiExecutor = uiExecutor;
        this.picasso = picasso;
    }

    @Override
    public void createView() {
        // Cast without a null check, so the intent must carry EXTRA_ROOT_CATEGORY, or getId below
        // throws.
        final CategoryIdentifier identifier = (CategoryIdentifier) activity.getIntent().getSerializableExtra(MediaActivity.EXTRA_ROOT_CATEGORY);
        final String parentId = identifier.getId();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A root identifier is looked up as a root category and any other identifier as a
                // parent; both lookups use the same id string.
                final List<MediaCategory> categories = identifier instanceof CategoryIdentifier.RootCategoryIdentifier
                        ? mediaDao.getCategoriesFromRootCategory(parentId) : mediaDao.getCategoriesForParent(parentId);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (destroyed) {
                            return;
                        }
                        MediaList list = MediaList.show(activity, picasso);
                        for (final MediaCategory category : categories) {
                            // Every category from the DAO is cast to GenericCategory, so the list
                            // must hold only that type.
                            GenericCategory genericCategory = (GenericCategory) category;
                            // When useLocalCategoryImages is off, the resource passed is 0; the
                            // category's own images are passed either way.
                            int imageRes = appConfiguration.useLocalCategoryImages()
                                    ? appConfiguration.getCategoryImageResProvider().getCategoryImageRes(genericCategory) : 0;
                            list.addRow(category.getTitle(), imageRes, genericCategory.getImages(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.startActivity(MediaActivity.createIntent(activity, definitionOf(category, parentId)));
                                }
                            });
                        }
                        // EXTRA_EMPTY_IMAGE_RES defaults to 0 when the intent lacks it.
                        list.showEmptyIfNoRows(activity.getIntent().getIntExtra(MediaActivity.EXTRA_EMPTY_IMAGE_RES, 0));
                    }
                });
            }
        });
    }

    private MediaScreenIntentDefinition definitionOf(MediaCategory category, String parentId) {
        Intent intent = activity.getIntent();
        // The tapped category is named by a UriCategoryIdentifier, never a root one. Each playlist
        // icon needs both the support flag and the category-screen flag; for example, with audio
        // supported but its category button off, there is no audio icon. Search and the empty
        // image are carried over from this screen's intent, as false and 0 when they are absent.
        return new MediaScreenIntentDefinition.Builder()
                .categoryIdentifier(new CategoryIdentifier.UriCategoryIdentifier(category.getId()))
                .title(category.getTitle())
                .parentTitle(title)
                .parentId(parentId)
                .showCategoriesDropdown(true)
                .supportsSearch(intent.getBooleanExtra(MediaActivity.EXTRA_SHOW_SEARCH, false))
                .showAudioPlaylist(appConfiguration.supportsAudioPlaylist() && appConfiguration.showAudioPlaylistButtonOnMediaCategory())
                .showVideoPlaylist(appConfiguration.supportsVideoPlaylist() && appConfiguration.showVideoPlaylistButtonOnMediaCategory())
                .emptyImageRes(intent.getIntExtra(MediaActivity.EXTRA_EMPTY_IMAGE_RES, 0))
                .build();
    }

    /**
     * There is nothing to redo on refresh, so the list keeps what the load in createView returned.
     */
    @Override
    public void refreshView() {
    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }
}
