/*
 * Shows one level of media browsing: a live TV screen, a list of sub-categories, or the content of
 * a single category, chosen at runtime. onCreateInternal reads the intent extras and builds the
 * chrome, toolbar and connectivity delegates. It then queries MediaDao on a background executor
 * and posts the result back through uiExecutor, where it picks a MediaDelegate, reports the
 * analytics screen, and either builds the view or sets up a dropdown of sibling categories. The
 * mediaDelegate field is shared by the lifecycle callbacks, the UI step and the spinner listener.
 * The toolbar delegate must exist before setUpSpinner runs. createIntent is the matching writer of
 * every extra this screen reads.
 */
package aero.panasonic.companion.view.entertainment;

import aero.panasonic.companion.R;
import aero.panasonic.companion.analytics.AnalyticsManager;
import aero.panasonic.companion.concurrent.UiExecutor;
import aero.panasonic.companion.configuration.AudioPlaylistScreenIntentDefinition;
import aero.panasonic.companion.configuration.MediaScreenIntentDefinition;
import aero.panasonic.companion.configuration.VideoPlaylistScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.media.CategoryIdentifier;
import aero.panasonic.companion.model.media.GenericCategory;
import aero.panasonic.companion.model.media.MediaCategory;
import aero.panasonic.companion.model.media.dao.MediaDao;
import aero.panasonic.companion.util.NullObject;
import aero.panasonic.companion.util.VectorDrawableUtils;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.announcement.AnnouncementDelegate;
import aero.panasonic.companion.view.announcement.AnnouncementDelegateFactory;
import aero.panasonic.companion.view.appinfo.ParentalIndicatorDelegateFactory;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegate;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegateFactory;
import aero.panasonic.companion.view.entertainment.livetv.LiveTVDelegateFactory;
import aero.panasonic.companion.view.entertainment.playlist.PlaylistActivity;
import aero.panasonic.companion.view.player.miniplayer.MiniPlayerDelegateFactory;
import aero.panasonic.companion.view.search.SearchActivity;
import aero.panasonic.companion.view.widget.toolbar.NavToolbarDelegate;
import aero.panasonic.companion.view.widget.toolbar.NavToolbarDelegateFactory;
import aero.panasonic.companion.view.widget.toolbar.ToolBarSpinnerAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

public final class MediaActivity extends BaseActivity {
    /**
     * Keys for the intent extras. createIntent writes all of them except EXTRA_TITLE_RES, which
     * onCreateInternal checks before EXTRA_TITLE.
     */
    public static final String EXTRA_ID = "extra:category_id";
    public static final String EXTRA_TITLE = "extra:category_title";
    public static final String EXTRA_TITLE_RES = "extra:category_title_res";
    public static final String EXTRA_IS_LIVE_TV = "extra:is_live_tv";
    public static final String EXTRA_PARENT_TITLE = "extra:parent_title";
    public static final String EXTRA_SHOW_FEATURED = "extra:show_featured";
    public static final String EXTRA_SIMPLE_KIDS = "extra:simple_kids";
    public static final String EXTRA_TOP_LEVEL = "extra:top_level";
    public static final String EXTRA_SHOW_SEARCH = "extra:show_search";
    public static final String EXTRA_SHOW_AUDIO_PLAYLIST = "extra:show_audio_playlist";
    public static final String EXTRA_SHOW_VIDEO_PLAYLIST = "extra:show_video_playlist";
    public static final String EXTRA_SHOW_CATEGORIES_DROPDOWN = "extra:show_categories_dropdown";
    public static final String EXTRA_PARENT_ID = "extra:parent_id";
    public static final String EXTRA_ROOT_CATEGORY = "extra:root_category";
    public static final String EXTRA_ZONE_NAME = "extra:zone_name";
    public static final String EXTRA_EMPTY_IMAGE_RES = "extra:empty_image_res";
    @Inject
    AnalyticsManager analyticsManager;
    @Inject
    MediaDao mediaDao;
    @Inject
    Executor executor;
    @Inject
    UiExecutor uiExecutor;
    @Inject
    MediaCategoriesDelegateFactory mediaCategoriesDelegateFactory;
    @Inject
    MediaCategoryDelegateFactory mediaCategoryDelegateFactory;
    @Inject
    AnnouncementDelegateFactory announcementDelegateFactory;
    @Inject
    ChromeDelegateFactory chromeDelegateFactory;
    @Inject
    ConnectivityDelegateFactory connectivityDelegateFactory;
    @Inject
    ParentalIndicatorDelegateFactory parentalIndicatorDelegateFactory;
    @Inject
    MiniPlayerDelegateFactory miniPlayerDelegateFactory;
    @Inject
    NavToolbarDelegateFactory navToolbarDelegateFactory;
    @Inject
    LiveTVDelegateFactory liveTVDelegateFactory;
    /**
     * Starts as a NullObject-created MediaDelegate and is replaced only in the UI step of
     * onCreateInternal. Lifecycle calls that arrive before then, or after that step returned
     * early, reach this initial object.
     */
    private MediaDelegate mediaDelegate = NullObject.create(MediaDelegate.class);
    /**
     * The three flags are read once in onCreateInternal and drive which menu is inflated and what
     * the playlist item opens.
     */
    private boolean shouldShowSearch;
    private boolean shouldShowAudioPlaylist;
    private boolean shouldShowVideoPlaylist;
    /**
     * Assigned in onCreateInternal before the background work starts, so setUpSpinner, which runs
     * later on the UI executor, always finds it set.
     */
    private NavToolbarDelegate toolbarDelegate;

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);

        // Inject dependencies.
        ContainerManager.getInstance().getComponent().inject(this);

        // Retrieve data from intent.
        shouldShowSearch = getIntent().getBooleanExtra(EXTRA_SHOW_SEARCH, false);
        shouldShowAudioPlaylist = getIntent().getBooleanExtra(EXTRA_SHOW_AUDIO_PLAYLIST, false);
        shouldShowVideoPlaylist = getIntent().getBooleanExtra(EXTRA_SHOW_VIDEO_PLAYLIST, false);
        // A top-level screen hides the back arrow and also gets a parental indicator delegate.
        boolean isTopLevel = getIntent().getBooleanExtra(EXTRA_TOP_LEVEL, false);

        // Create delegates.
        AnnouncementDelegate announcementDelegate = announcementDelegateFactory.create(this);
        final ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        // The content layout and toolbar are configured on the chrome delegate before it is handed
        // to setDelegates. The toolbar delegate is built from the chrome delegate and then
        // attached back to it.
        chromeDelegate.setContentLayoutId(R.layout.pacm_entertainment);
        chromeDelegate.setEnableBackNavigationArrow(!isTopLevel);
        toolbarDelegate = navToolbarDelegateFactory.create(chromeDelegate);
        chromeDelegate.setToolbarDelegate(toolbarDelegate);
        final ConnectivityDelegate connectivityDelegate = connectivityDelegateFactory.create(this);

        if (isTopLevel) {
            setDelegates(chromeDelegate, announcementDelegate, parentalIndicatorDelegateFactory.create(this), connectivityDelegate);
        } else {
            setDelegates(chromeDelegate, announcementDelegate, connectivityDelegate);
        }

        // Get category info from intent.
        String categoryId = getIntent().getStringExtra(EXTRA_ID);
        // A resource id above 0 wins over the string extra. For example, titleRes 0 (the default
        // when absent) falls back to EXTRA_TITLE, while a valid string id uses getString of that
        // id.
        final int titleRes = getIntent().getIntExtra(EXTRA_TITLE_RES, 0);
        final String title = titleRes > 0 ? getString(titleRes) : getIntent().getStringExtra(EXTRA_TITLE);
        final boolean isLiveTv = getIntent().getBooleanExtra(EXTRA_IS_LIVE_TV, false);
        // The serialized identifier decides, below, whether the lookup is by root category name or
        // by category URI.
        final CategoryIdentifier rootCategory = (CategoryIdentifier) getIntent().getSerializableExtra(EXTRA_ROOT_CATEGORY);
        final String parentTitle = getIntent().getStringExtra(EXTRA_PARENT_TITLE);
        final String analyticsName = getIntent().getStringExtra(EXTRA_ANALYTICS_NAME);
        final String zoneName = getIntent().getStringExtra(EXTRA_ZONE_NAME);

        // The DAO queries run on the injected background executor. Only the results cross back to
        // the UI thread through uiExecutor, captured in the final locals.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final boolean hasCategories;
                final MediaCategory category;

                // Live TV needs no category lookup, so category stays null and no advertising zone
                // comes from it.
                if (isLiveTv) {
                    hasCategories = false;
                    category = null;
                } else if(rootCategory instanceof CategoryIdentifier.RootCategoryIdentifier) {
                    String rootCategoryValue = ((CategoryIdentifier.RootCategoryIdentifier) rootCategory).getRootCategory();
                    hasCategories = !mediaDao.getCategoriesFromRootCategory(rootCategoryValue).isEmpty();
                    category = mediaDao.getRootCategory(rootCategoryValue);
                } else {
                    String rootCategoryValue = ((CategoryIdentifier.UriCategoryIdentifier) rootCategory).getUri();
                    hasCategories = !mediaDao.getCategoriesForParent(rootCategoryValue).isEmpty();
                    category = mediaDao.getCategoryFromCategoryId(rootCategoryValue);
                }
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been finished or torn down for a configuration
                        // change while the DAO ran. In that case nothing is created, and
                        // mediaDelegate keeps its initial object.
                        if (isFinishing() || isChangingConfigurations()) {
                            return;
                        }

                        // The intent's zone name overrides the category's whenever it is non-null.
                        // For example, category zone "A" with extra null gives "A", and extra "B"
                        // gives "B". An empty extra "" also overrides, then fails the isEmpty
                        // check, so no zone is set.
                        String advertisingZoneName = category != null ? ((GenericCategory) category).getZoneName() : null;
                        if (zoneName != null) {
                            advertisingZoneName = zoneName;
                        }
                        if (!TextUtils.isEmpty(advertisingZoneName)) {
                            chromeDelegate.setAdvertisingZoneName(advertisingZoneName);
                        }
                        // Live TV is checked first, then the presence of sub-categories. Anything
                        // else gets the single-category delegate.
                        if(isLiveTv) {
                            mediaDelegate = liveTVDelegateFactory.create(MediaActivity.this);
                            analyticsManager.mediaScreenChange(title,null);
                        } else if (hasCategories) {
                            mediaDelegate = mediaCategoriesDelegateFactory.create(MediaActivity.this, title);
                            //ANALYTICS That screen lists categories, so the title is used.
                            analyticsManager.mediaScreenChange(title, null);
                        } else {
                            mediaDelegate = mediaCategoryDelegateFactory.create(MediaActivity.this);
                            //ANALYTICS: Here we can be on a leaf or on a subcategory level, so if there is a parentTitle we use it.
                            analyticsManager.mediaScreenChange(TextUtils.isEmpty(parentTitle) ? title : parentTitle, TextUtils.isEmpty(parentTitle) ? null : title);
                        }
                        // With the dropdown enabled, createView is not called here. Its only other
                        // caller is the spinner's selection listener, and the toolbar shows the
                        // spinner instead of a title.
                        boolean showCategoriesDropdown = MediaActivity.this.getIntent().getBooleanExtra(EXTRA_SHOW_CATEGORIES_DROPDOWN, false);
                        if (!showCategoriesDropdown) {
                            mediaDelegate.createView();
                        }
                        if (showCategoriesDropdown) {
                            String parentId = MediaActivity.this.getIntent().getStringExtra(EXTRA_PARENT_ID);
                            setUpSpinner(parentId);
                        } else {
                            MediaActivity.this.setTitle(title);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResumeInternal() {
        super.onResumeInternal();
        // Runs on every resume, including before the UI step has replaced the initial delegate.
        if (mediaDelegate != null) {
            mediaDelegate.refreshView();
        }
    }

    @Override
    protected void onStopInternal() {
        super.onStopInternal();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the audio-playlist and search flags choose a menu here. The video-playlist flag
        // alone inflates no playlist item. Each branch still calls super so the base class can add
        // its own items.
        if (shouldShowAudioPlaylist && shouldShowSearch) {
            getMenuInflater().inflate(R.menu.pacm_actionbar_search_playlist, menu);
            updateSearchIcon(menu.findItem(R.id.search_icon));
            if (shouldShowAudioPlaylist) {
                updateAudioPlaylistIcon(menu.findItem(R.id.playlist_icon));
            }
            super.onCreateOptionsMenu(menu);
            return true;
        } else if (shouldShowAudioPlaylist) {
            getMenuInflater().inflate(R.menu.pacm_actionbar_playlist, menu);
            updateAudioPlaylistIcon(menu.findItem(R.id.playlist_icon));
            super.onCreateOptionsMenu(menu);
            return true;
        } else if (shouldShowSearch) {
            getMenuInflater().inflate(R.menu.pacm_actionbar_search, menu);
            updateSearchIcon(menu.findItem(R.id.search_icon));
            super.onCreateOptionsMenu(menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Tints the vector search icon with the top bar icon color so it matches the toolbar.
     */
    private void updateSearchIcon(MenuItem searchItem) {
        searchItem.setIcon(VectorDrawableUtils.createVectorDrawable(this,
                R.drawable.pacm_ic_menu_search, R.color.pacm_top_bar_icons));
    }

    /**
     * Tints the playlist icon with the same top bar icon color as the search icon.
     */
    private void updateAudioPlaylistIcon(MenuItem playlistItem) {
        playlistItem.setIcon(VectorDrawableUtils.createVectorDrawable(this,
                R.drawable.pacm_ic_playlist, R.color.pacm_top_bar_icons));
    }

    /**
     * A null parent id leaves the toolbar without a spinner. This is called from the UI-executor
     * step, so the DAO queries below run on that thread.
     */
    private void setUpSpinner(String categoryId) {
        if (categoryId == null) {
            return;
        }
        // Categories whose media list is empty are removed in place. The listener below indexes
        // this same filtered list, so spinner positions and list entries stay aligned.
        final List<MediaCategory> categories = mediaDao.getCategoriesForParent(categoryId);
        Iterator<MediaCategory> iterator = categories.iterator();
        while(iterator.hasNext()) {
            MediaCategory category = iterator.next();
            if (mediaDao.getMediaForCategoryId(category.getId()).isEmpty()) {
                iterator.remove();
            }
        }

        // selectedPosition stays 0 when the current EXTRA_ID matches none of the remaining
        // categories. For example, with [A, B, C] where B has no media, the list becomes [A, C],
        // and EXTRA_ID equal to C's id selects position 1.
        List<String> categoryTitles = new ArrayList<>();
        int selectedPosition = 0;
        for (int i = 0; i < categories.size(); i++) {
            MediaCategory category = categories.get(i);
            categoryTitles.add(category.getTitle());
            // The activity intent is re-read each time. After a selection, setIntent below changes
            // what this returns.
            if (category.getId().equals(getIntent().getStringExtra(EXTRA_ID))) {
                selectedPosition = i;
            }
        }

        final ToolBarSpinnerAdapter spinnerAdapter = new ToolBarSpinnerAdapter(MediaActivity.this, categoryTitles);
        toolbarDelegate.setSectionSpinnerAdapter(spinnerAdapter);
        spinnerAdapter.setSelectedPosition(selectedPosition);
        toolbarDelegate.setSectionSpinnerOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the adapter's own highlighted position in step with the widget's
                // selection.
                spinnerAdapter.setSelectedPosition(position);
                MediaCategory category = categories.get(position);

                try {
                    // The new definition carries only the selected category as a URI identifier,
                    // its title, the dropdown flag and the current parent id. Other fields take
                    // whatever the builder yields by default.
                    MediaScreenIntentDefinition intentDefinition = new MediaScreenIntentDefinition.Builder()
                            .categoryIdentifier(new CategoryIdentifier.UriCategoryIdentifier(category.getId()))
                            .title(category.getTitle())
                            .showCategoriesDropdown(true)
                            .parentId(getIntent().getStringExtra(EXTRA_PARENT_ID))
                            .build();
                    // The same mediaDelegate is reused. Replacing the activity intent and calling
                    // createView again is the only rebuild done, and no new delegate or DAO lookup
                    // is made.
                    setIntent(createIntent(view.getContext(), intentDefinition));
                    mediaDelegate.createView();
                } catch (IllegalArgumentException e) {
                    Toast.makeText(MediaActivity.this, R.string.pacm_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected boolean overrideBaseAnalytics() {
        //ANALYTICS as this screen reuses various other screens, it reports its own screen names.
        return true;
    }

    @Override
    protected void onDestroyInternal() {
        super.onDestroyInternal();
        // May reach the initial NullObject delegate if the UI step never ran or returned early.
        mediaDelegate.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.search_icon) {
            // Opens search with the entertainment hint text.
            startActivity(SearchActivity.Companion.newIntent(this, getString(R.string.pacm_search_hint_entertainment)));
            return true;
        } else if (item.getItemId() == R.id.playlist_icon) {
            // Audio takes priority when both playlist flags are set. With neither set, the
            // selection falls through to super.
            if (shouldShowAudioPlaylist) {
                startActivity(PlaylistActivity.createAudioPlaylistIntent(this, new AudioPlaylistScreenIntentDefinition.Builder().build()));
                return true;
            } else if (shouldShowVideoPlaylist) {
                startActivity(PlaylistActivity.createVideoPlaylistIntent(this, new VideoPlaylistScreenIntentDefinition.Builder().build()));
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets no EXTRA_TITLE_RES, so screens opened through this title themselves from EXTRA_TITLE.
     */
    public static Intent createIntent(Context context, MediaScreenIntentDefinition intentDefinition) {
        Intent intent = new Intent(context, MediaActivity.class);
        // EXTRA_ID gets only the identifier's id, or null. The full identifier goes into
        // EXTRA_ROOT_CATEGORY, which is what onCreateInternal uses for its DAO lookup.
        intent.putExtra(EXTRA_ID, intentDefinition.categoryIdentifier != null ? intentDefinition.categoryIdentifier.getId() : null);
        intent.putExtra(EXTRA_TITLE, intentDefinition.title);
        intent.putExtra(EXTRA_TOP_LEVEL, intentDefinition.isTopLevel);
        intent.putExtra(EXTRA_SHOW_SEARCH, intentDefinition.supportsSearch);
        intent.putExtra(EXTRA_SHOW_FEATURED, intentDefinition.showFeaturedSlot);
        intent.putExtra(EXTRA_SIMPLE_KIDS, intentDefinition.showSimplifiedKidsDisplay);
        intent.putExtra(EXTRA_SHOW_CATEGORIES_DROPDOWN, intentDefinition.showCategoriesDropdown);
        intent.putExtra(EXTRA_SHOW_AUDIO_PLAYLIST, intentDefinition.showAudioPlaylist);
        intent.putExtra(EXTRA_SHOW_VIDEO_PLAYLIST, intentDefinition.showVideoPlaylist);
        intent.putExtra(EXTRA_PARENT_ID, intentDefinition.parentId);
        intent.putExtra(EXTRA_IS_LIVE_TV, intentDefinition.isLiveTv);
        // Stored as a Serializable extra and cast back to CategoryIdentifier in onCreateInternal.
        intent.putExtra(EXTRA_ROOT_CATEGORY, intentDefinition.categoryIdentifier);
        intent.putExtra(EXTRA_PARENT_TITLE, intentDefinition.parentTitle);
        intent.putExtra(EXTRA_ANALYTICS_NAME, intentDefinition.analyticsName);
        intent.putExtra(EXTRA_ZONE_NAME, intentDefinition.zoneName);
        intent.putExtra(EXTRA_EMPTY_IMAGE_RES, intentDefinition.emptyImageRes);
        return intent;
    }

    /**
     * In this class, createView is called from the UI step or after a spinner selection,
     * refreshView on every resume, and onDestroy when the activity is destroyed.
     */
    public interface MediaDelegate {
        void createView();
        void onDestroy();
        void refreshView();
    }
}
