/*
 * Holds the airline's feature switches and screen settings as final fields, filled once from a
 * mutable Builder through a private constructor. Each Builder setter stores its argument unchecked
 * and returns the Builder for chaining. build copies every field into a new instance without
 * validating anything, so unset references stay null. Reference values such as lists and providers
 * are stored as given, not copied, so the caller still owns them. Four answers are fixed in the
 * class itself rather than taken from the Builder.
 */
package aero.panasonic.companion.configuration;

import aero.panasonic.companion.model.media.CategoryImageResProvider;
import aero.panasonic.companion.model.media.ImageMapProvider;
import aero.panasonic.companion.model.media.filter.FilterOption;
import aero.panasonic.companion.model.network.RegexTailNumberValidator;
import aero.panasonic.companion.view.SplashActivity;
import aero.panasonic.companion.view.appinfo.AppInfoConfiguration;
import aero.panasonic.companion.view.config.FavoritesConfiguration;
import aero.panasonic.companion.view.widget.navdrawer.MenuItem;
import aero.panasonic.companion.view.widget.navdrawer.NavDrawerModuleInflator;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The airline's settings, built once by the application through {@link Builder}. A setter called
 * twice keeps its last value; a setter not called leaves the default (false, 0 or null).
 */
public class AppConfiguration {

    /**
     * Shared by two independent settings, playbackMode and tvStationPlaybackMode. Setting one
     * through the Builder leaves the other untouched.
     */
    public enum PlaybackMode {REMOTE_ONLY, REMOTE_AND_LOCAL, LOCAL_ONLY}

    /**
     * getPairingMode returns null when the Builder setter was never called, so callers that switch
     * on it must handle null, because a Java switch on a null enum throws NullPointerException.
     */
    public enum PairingMode {REMOTE_INITIATED, LOCAL_INITIATED}

    /**
     * No check ties this mode to isDynamicMenu or any other setting; each enum setting in this
     * class is stored independently of the rest.
     */
    public enum LiveTvMode {CHANNEL_LIST, EPG}

    /**
     * Tracker mode and tracker style are two separate settings. build accepts any pairing of their
     * constants, including null for either one.
     */
    public enum FlightTrackerMode {CURRENT_ONLY, CURRENT_AND_FUTURE}

    public enum FlightTrackerStyle {FLIGHT_TRACKER_MAP_BG, FLIGHT_TRACKER_PLAIN}

    public enum TermsAndPolicyFormat {BROWSER_URL, WEB_SCREEN}

    public enum PairingHelpType {ACTIVITY, DIALOG}

    /**
     * Every field is final and assigned once in the private constructor, so a built configuration
     * never changes its primitive settings. The objects its reference fields point to can still
     * change if their owners change them.
     */
    private final boolean isSeatback;
    private final boolean isAnalyticsOn;
    private final boolean supportsInlinePlayback;
    /**
     * Holds the very list passed to Builder.filterOptions, so adding to that list after build also
     * changes what getFilterOptions returns.
     */
    private final List<FilterOption> filterOptions;
    private final List<FavoritesConfiguration.FavoritesCategory> favoriteCategories;
    /**
     * Keeps the definition object itself. The featured module order is the order of that
     * definition's moduleSources, which the definition copied from its own constructor argument.
     */
    private final FeaturedScreenDefinition featuredScreenDefinition;
    private final NavDrawerModuleInflator.Style navDrawerStyle;
    /**
     * The audio and video playlist settings are six independent flags. build does not require a
     * support flag to be true before the matching show-button flags are.
     */
    private final boolean supportsAudioPlaylist;
    private final boolean showAudioPlaylistButtonOnMediaCategory;
    private final boolean showAudioPlaylistButtonOnMediaDetail;
    private final boolean supportsVideoPlaylist;
    private final boolean showVideoPlaylistButtonOnMediaCategory;
    private final boolean showVideoPlaylistButtonOnMediaDetail;
    private final boolean supportsGroundMode;
    private final PlaybackMode playbackMode;
    private final PlaybackMode tvStationPlaybackMode;
    private final PairingMode pairingMode;
    private final boolean supportsScrollingEntertainmentCategories;
    /**
     * Taken verbatim from the Builder with no format or emptiness check, so an empty string is
     * stored as it is.
     */
    private final String appId;
    private final boolean supportsUserAccounts;
    private final boolean hideLoyaltyNumber;
    private final boolean canInitiateFavoritesSyncing;
    private final boolean defaultToFirstImage;
    private final boolean isDynamicMenu;
    private final boolean requireLoginFields;
    private final LiveTvMode liveTvMode;
    private final ImageMapProvider imageMapProvider;
    private final SplashActivity.View splashView;
    private final boolean selectLanguageOnLaunch;
    private final boolean requireDrmProvisioning;
    private final FlightTrackerMode flightTrackerMode;
    private final FlightTrackerStyle flightTrackerStyle;
    private final boolean favoriteTVEpisodeInline;
    private final int maxFavoriteSyncItems;
    private final TermsAndPolicyFormat termsAndPolicyFormat;
    /**
     * The provider and the useLocalCategoryImages flag are stored separately; build accepts a true
     * flag with no provider set.
     */
    private final CategoryImageResProvider categoryImageResProvider;
    private final boolean useLocalCategoryImages;
    /**
     * The same list object the Builder received, kept without copying, so readers of
     * getCrewPasscodes see any later change the owner makes to it.
     */
    private final List<String> crewPasscodes;
    private final AppInfoConfiguration settingsConfig;
    /**
     * Stored as the given validator instance; nothing in this class calls it.
     */
    private final RegexTailNumberValidator tailNumberValidator;
    private final PairingHelpType pairingHelpType;
    private final boolean requestDefaultFlightParams;

    /**
     * Reached only through Builder.build, because it is private. It copies all 42 Builder fields
     * one by one. Adding a setting means adding a Builder field, a setter, a final field, an
     * assignment here and a getter; the compiler rejects a final field that is left unassigned.
     */
    private AppConfiguration(Builder builder) {
        isSeatback = builder.isSeatback;
        isAnalyticsOn = builder.isAnalyticsOn;
        supportsInlinePlayback = builder.supportsInlinePlayback;
        filterOptions = builder.filterOptions;
        favoriteCategories = builder.favoriteCategories;
        featuredScreenDefinition = builder.featuredScreenDefinition;
        navDrawerStyle = builder.navDrawerStyle;
        supportsAudioPlaylist = builder.supportsAudioPlaylist;
        showAudioPlaylistButtonOnMediaCategory = builder.showAudioPlaylistButtonOnMediaCategory;
        showAudioPlaylistButtonOnMediaDetail = builder.showAudioPlaylistButtonOnMediaDetail;
        supportsVideoPlaylist = builder.supportsVideoPlaylist;
        showVideoPlaylistButtonOnMediaCategory = builder.showVideoPlaylistButtonOnMediaCategory;
        showVideoPlaylistButtonOnMediaDetail = builder.showVideoPlaylistButtonOnMediaDetail;
        supportsGroundMode = builder.supportsGroundMode;
        playbackMode = builder.playbackMode;
        tvStationPlaybackMode = builder.tvStationPlaybackMode;
        pairingMode = builder.pairingMode;
        supportsScrollingEntertainmentCategories = builder.supportsScrollingEntertainmentCategories;
        appId = builder.appId;
        supportsUserAccounts = builder.supportsUserAccounts;
        hideLoyaltyNumber = builder.hideLoyaltyNumber;
        canInitiateFavoritesSyncing = builder.canInitiateFavoritesSyncing;
        defaultToFirstImage = builder.defaultToFirstImage;
        isDynamicMenu = builder.isDynamicMenu;
        requireLoginFields = builder.requireLoginFields;
        liveTvMode = builder.liveTvMode;
        imageMapProvider = builder.imageMapProvider;
        splashView = builder.splashView;
        selectLanguageOnLaunch = builder.selectLanguageOnLaunch;
        requireDrmProvisioning = builder.requireDrmProvisioning;
        flightTrackerMode = builder.flightTrackerMode;
        flightTrackerStyle = builder.flightTrackerStyle;
        favoriteTVEpisodeInline = builder.favoriteTVEpisodeInline;
        maxFavoriteSyncItems = builder.maxFavoriteSyncItems;
        termsAndPolicyFormat = builder.termsAndPolicyFormat;
        categoryImageResProvider = builder.categoryImageResProvider;
        useLocalCategoryImages = builder.useLocalCategoryImages;
        crewPasscodes = builder.crewPasscodes;
        settingsConfig = builder.settingsConfig;
        tailNumberValidator = builder.tailNumberValidator;
        pairingHelpType = builder.pairingHelpType;
        requestDefaultFlightParams = builder.requestDefaultFlightParams;
    }

    public boolean isSeatback() {
        return isSeatback;
    }

    /**
     * AnalyticsManager checks this only in its constructor, so each AnalyticsManager decides once
     * whether to start the analytics service.
     */
    public boolean isAnalyticsOn() {
        return isAnalyticsOn;
    }

    public boolean supportsInlinePlayback() {
        return supportsInlinePlayback;
    }

    /**
     * Returns the stored list itself, or null when the Builder never received one, so callers that
     * iterate must be ready for null.
     */
    public List<FilterOption> getFilterOptions() {
        return filterOptions;
    }

    /**
     * Follows the same sharing rule as getFilterOptions: it returns the Builder's own list object,
     * or null.
     */
    public List<FavoritesConfiguration.FavoritesCategory> getFavoriteCategories() {
        return favoriteCategories;
    }

    public FeaturedScreenDefinition getFeaturedScreenDefinition() {
        return featuredScreenDefinition;
    }

    public NavDrawerModuleInflator.Style getNavDrawerStyle() {
        return navDrawerStyle;
    }

    public boolean supportsAudioPlaylist() {
        return supportsAudioPlaylist;
    }

    public boolean showAudioPlaylistButtonOnMediaCategory() {
        return showAudioPlaylistButtonOnMediaCategory;
    }

    public boolean showAudioPlaylistButtonOnMediaDetail() {
        return showAudioPlaylistButtonOnMediaDetail;
    }

    public boolean supportsVideoPlaylist() {
        return supportsVideoPlaylist;
    }

    public boolean showVideoPlaylistButtonOnMediaCategory() {
        return showVideoPlaylistButtonOnMediaCategory;
    }

    public boolean showVideoPlaylistButtonOnMediaDetail() {
        return showVideoPlaylistButtonOnMediaDetail;
    }

    public boolean supportsGroundMode() {
        return supportsGroundMode;
    }

    public PlaybackMode getPlaybackMode() {
        return playbackMode;
    }

    public PlaybackMode getTvStationPlaybackMode() {
        return tvStationPlaybackMode;
    }

    public PairingMode getPairingMode() {
        return pairingMode;
    }

    public boolean supportsScrollingEntertainmentCategories() {
        return supportsScrollingEntertainmentCategories;
    }

    public String getAppId() {
        return appId;
    }

    public boolean supportsUserAccounts() {
        return supportsUserAccounts;
    }

    public boolean hideLoyaltyNumber() {
        return hideLoyaltyNumber;
    }

    public boolean canInitiateFavoritesSyncing() {
        return canInitiateFavoritesSyncing;
    }

    public boolean defaultToFirstImage() {
        return defaultToFirstImage;
    }

    public boolean isDynamicMenu() {
        return isDynamicMenu;
    }

    public boolean requireLoginFields() {
        return requireLoginFields;
    }

    public LiveTvMode getLiveTvMode() {
        return liveTvMode;
    }

    public ImageMapProvider getImageMapProvider() {
        return imageMapProvider;
    }

    public SplashActivity.View getSplashView() {
        return splashView;
    }

    public boolean selectLanguageOnLaunch() {
        return selectLanguageOnLaunch;
    }

    public FlightTrackerMode getFlightTrackerMode() {
        return flightTrackerMode;
    }

    public FlightTrackerStyle getFlightTrackerStyle() {
        return flightTrackerStyle;
    }

    public boolean favoriteTVEpisodeInline() {
        return favoriteTVEpisodeInline;
    }

    public int getMaxFavoriteSyncItems() {
        return maxFavoriteSyncItems;
    }

    public TermsAndPolicyFormat getTermsAndPolicyFormat() {
        return termsAndPolicyFormat;
    }

    public CategoryImageResProvider getCategoryImageResProvider() {
        return categoryImageResProvider;
    }

    public boolean useLocalCategoryImages() {
        return useLocalCategoryImages;
    }

    public List<String> getCrewPasscodes() {
        return crewPasscodes;
    }

    public AppInfoConfiguration getSettingsConfig() {
        return settingsConfig;
    }

    public RegexTailNumberValidator getTailNumberValidator() {
        return tailNumberValidator;
    }

    public PairingHelpType getPairingHelpType() {
        return pairingHelpType;
    }

    public boolean requestDefaultFlightParams() {
        return requestDefaultFlightParams;
    }

    /**
     * Season favoriting is not configurable in this build, so TV seasons are favorited through
     * their episodes when favoriteTVEpisodeInline is on.
     */
    public boolean favoriteTVSeason() {
        // Fixed at false for every instance; the Builder has no field that could change it.
        return false;
    }

    /**
     * The static menu. Empty here: this airline's menu is dynamic and comes from the aircraft.
     */
    public Set<MenuItem.Definition> getNavigationMenuItemDefinitions() {
        // Collections.emptySet() is immutable, so a caller that tries to add a definition to the
        // result gets UnsupportedOperationException. The result does not depend on isDynamicMenu.
        return Collections.emptySet();
    }

    /**
     * Whether screens provision the device's DRM (Widevine) when it isn't provisioned yet.
     */
    public boolean requireDrmProvisioning() {
        return requireDrmProvisioning;
    }

    /**
     * Null: leaving the modules takes no action in this build.
     */
    public OnExitModulesHandler getOnExitModulesHandler() {
        // Every instance returns null here, so a caller must null-check the result before invoking
        // a handler.
        return null;
    }

    /**
     * False: the app runs as a whole app, not as modules inside another app.
     */
    public boolean isConfiguredAsModules() {
        // Constant for every instance and independent of any Builder setting.
        return false;
    }

    /**
     * A mutable holder kept apart from the configuration, so it can be reused. Each build takes
     * the values the Builder holds at that moment, so later setter calls do not change
     * configurations already built, except through shared list or provider objects.
     */
    public static class Builder {
        private boolean isSeatback;
        private boolean isAnalyticsOn;
        private boolean supportsInlinePlayback;
        private List<FilterOption> filterOptions;
        private List<FavoritesConfiguration.FavoritesCategory> favoriteCategories;
        private FeaturedScreenDefinition featuredScreenDefinition;
        private NavDrawerModuleInflator.Style navDrawerStyle;
        private boolean supportsAudioPlaylist;
        private boolean showAudioPlaylistButtonOnMediaCategory;
        private boolean showAudioPlaylistButtonOnMediaDetail;
        private boolean supportsVideoPlaylist;
        private boolean showVideoPlaylistButtonOnMediaCategory;
        private boolean showVideoPlaylistButtonOnMediaDetail;
        private boolean supportsGroundMode;
        private PlaybackMode playbackMode;
        private PlaybackMode tvStationPlaybackMode;
        private PairingMode pairingMode;
        private boolean supportsScrollingEntertainmentCategories;
        private String appId;
        private boolean supportsUserAccounts;
        private boolean hideLoyaltyNumber;
        private boolean canInitiateFavoritesSyncing;
        private boolean defaultToFirstImage;
        private boolean isDynamicMenu;
        private boolean requireLoginFields;
        private LiveTvMode liveTvMode;
        private ImageMapProvider imageMapProvider;
        private SplashActivity.View splashView;
        private boolean selectLanguageOnLaunch;
        private boolean requireDrmProvisioning;
        private FlightTrackerMode flightTrackerMode;
        private FlightTrackerStyle flightTrackerStyle;
        private boolean favoriteTVEpisodeInline;
        private int maxFavoriteSyncItems;
        private TermsAndPolicyFormat termsAndPolicyFormat;
        private CategoryImageResProvider categoryImageResProvider;
        private boolean useLocalCategoryImages;
        private List<String> crewPasscodes;
        private AppInfoConfiguration settingsConfig;
        private RegexTailNumberValidator tailNumberValidator;
        private PairingHelpType pairingHelpType;
        private boolean requestDefaultFlightParams;

        /**
         * Every setter follows this shape: store the argument unchecked and return this, so calls
         * chain in any order.
         */
        public Builder isSeatback(boolean isSeatback) {
            this.isSeatback = isSeatback;
            return this;
        }

        public Builder isAnalyticsOn(boolean isAnalyticsOn) {
            this.isAnalyticsOn = isAnalyticsOn;
            return this;
        }

        public Builder supportsInlinePlayback(boolean supportsInlinePlayback) {
            this.supportsInlinePlayback = supportsInlinePlayback;
            return this;
        }

        public Builder filterOptions(List<FilterOption> filterOptions) {
            this.filterOptions = filterOptions;
            return this;
        }

        public Builder favoriteCategories(List<FavoritesConfiguration.FavoritesCategory> favoriteCategories) {
            this.favoriteCategories = favoriteCategories;
            return this;
        }

        public Builder featuredScreenDefinition(FeaturedScreenDefinition featuredScreenDefinition) {
            this.featuredScreenDefinition = featuredScreenDefinition;
            return this;
        }

        public Builder navDrawerStyle(NavDrawerModuleInflator.Style navDrawerStyle) {
            this.navDrawerStyle = navDrawerStyle;
            return this;
        }

        public Builder supportsAudioPlaylist(boolean supportsAudioPlaylist) {
            this.supportsAudioPlaylist = supportsAudioPlaylist;
            return this;
        }

        public Builder showAudioPlaylistButtonOnMediaCategory(boolean showAudioPlaylistButtonOnMediaCategory) {
            this.showAudioPlaylistButtonOnMediaCategory = showAudioPlaylistButtonOnMediaCategory;
            return this;
        }

        public Builder showAudioPlaylistButtonOnMediaDetail(boolean showAudioPlaylistButtonOnMediaDetail) {
            this.showAudioPlaylistButtonOnMediaDetail = showAudioPlaylistButtonOnMediaDetail;
            return this;
        }

        public Builder supportsVideoPlaylist(boolean supportsVideoPlaylist) {
            this.supportsVideoPlaylist = supportsVideoPlaylist;
            return this;
        }

        public Builder showVideoPlaylistButtonOnMediaCategory(boolean showVideoPlaylistButtonOnMediaCategory) {
            this.showVideoPlaylistButtonOnMediaCategory = showVideoPlaylistButtonOnMediaCategory;
            return this;
        }

        public Builder showVideoPlaylistButtonOnMediaDetail(boolean showVideoPlaylistButtonOnMediaDetail) {
            this.showVideoPlaylistButtonOnMediaDetail = showVideoPlaylistButtonOnMediaDetail;
            return this;
        }

        public Builder supportsGroundMode(boolean supportsGroundMode) {
            this.supportsGroundMode = supportsGroundMode;
            return this;
        }

        public Builder playbackMode(PlaybackMode playbackMode) {
            this.playbackMode = playbackMode;
            return this;
        }

        public Builder tvStationPlaybackMode(PlaybackMode tvStationPlaybackMode) {
            this.tvStationPlaybackMode = tvStationPlaybackMode;
            return this;
        }

        public Builder pairingMode(PairingMode pairingMode) {
            this.pairingMode = pairingMode;
            return this;
        }

        public Builder supportsScrollingEntertainmentCategories(boolean supportsScrollingEntertainmentCategories) {
            this.supportsScrollingEntertainmentCategories = supportsScrollingEntertainmentCategories;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder supportsUserAccounts(boolean supportsUserAccounts) {
            this.supportsUserAccounts = supportsUserAccounts;
            return this;
        }

        public Builder hideLoyaltyNumber(boolean hideLoyaltyNumber) {
            this.hideLoyaltyNumber = hideLoyaltyNumber;
            return this;
        }

        public Builder canInitiateFavoritesSyncing(boolean canInitiateFavoritesSyncing) {
            this.canInitiateFavoritesSyncing = canInitiateFavoritesSyncing;
            return this;
        }

        public Builder defaultToFirstImage(boolean defaultToFirstImage) {
            this.defaultToFirstImage = defaultToFirstImage;
            return this;
        }

        public Builder isDynamicMenu(boolean isDynamicMenu) {
            this.isDynamicMenu = isDynamicMenu;
            return this;
        }

        public Builder requireLoginFields(boolean requireLoginFields) {
            this.requireLoginFields = requireLoginFields;
            return this;
        }

        public Builder liveTvMode(LiveTvMode liveTvMode) {
            this.liveTvMode = liveTvMode;
            return this;
        }

        public Builder imageMapProvider(ImageMapProvider imageMapProvider) {
            this.imageMapProvider = imageMapProvider;
            return this;
        }

        public Builder splashView(SplashActivity.View splashView) {
            this.splashView = splashView;
            return this;
        }

        public Builder selectLanguageOnLaunch(boolean selectLanguageOnLaunch) {
            this.selectLanguageOnLaunch = selectLanguageOnLaunch;
            return this;
        }

        public Builder requireDrmProvisioning(boolean requireDrmProvisioning) {
            this.requireDrmProvisioning = requireDrmProvisioning;
            return this;
        }

        public Builder flightTrackerMode(FlightTrackerMode flightTrackerMode) {
            this.flightTrackerMode = flightTrackerMode;
            return this;
        }

        public Builder flightTrackerStyle(FlightTrackerStyle flightTrackerStyle) {
            this.flightTrackerStyle = flightTrackerStyle;
            return this;
        }

        public Builder favoriteTVEpisodeInline(boolean favoriteTVEpisodeInline) {
            this.favoriteTVEpisodeInline = favoriteTVEpisodeInline;
            return this;
        }

        /**
         * No bound is enforced: passing -5 stores -5, and getMaxFavoriteSyncItems then returns -5.
         */
        public Builder maxFavoriteSyncItems(int maxFavoriteSyncItems) {
            this.maxFavoriteSyncItems = maxFavoriteSyncItems;
            return this;
        }

        public Builder termsAndPolicyFormat(TermsAndPolicyFormat termsAndPolicyFormat) {
            this.termsAndPolicyFormat = termsAndPolicyFormat;
            return this;
        }

        public Builder categoryImageResProvider(CategoryImageResProvider categoryImageResProvider) {
            this.categoryImageResProvider = categoryImageResProvider;
            return this;
        }

        public Builder useLocalCategoryImages(boolean useLocalCategoryImages) {
            this.useLocalCategoryImages = useLocalCategoryImages;
            return this;
        }

        public Builder crewPasscodes(List<String> crewPasscodes) {
            this.crewPasscodes = crewPasscodes;
            return this;
        }

        public Builder settingsConfig(AppInfoConfiguration settingsConfig) {
            this.settingsConfig = settingsConfig;
            return this;
        }

        public Builder tailNumberValidator(RegexTailNumberValidator tailNumberValidator) {
            this.tailNumberValidator = tailNumberValidator;
            return this;
        }

        public Builder pairingHelpType(PairingHelpType pairingHelpType) {
            this.pairingHelpType = pairingHelpType;
            return this;
        }

        public Builder requestDefaultFlightParams(boolean requestDefaultFlightParams) {
            this.requestDefaultFlightParams = requestDefaultFlightParams;
            return this;
        }

        /**
         * Performs no validation, unlike MediaScreenIntentDefinition.Builder.build. Each call
         * returns a new, separate instance that holds the Builder's current values.
         */
        public AppConfiguration build() {
            return new AppConfiguration(this);
        }
    }
}
