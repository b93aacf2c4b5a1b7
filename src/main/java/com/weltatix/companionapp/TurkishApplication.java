/*
 * Configures the companion application at startup by subclassing CompanionApplication. It installs
 * MultiDex once the base context is attached, then builds the dependency-injection component from
 * an AppModule. That module receives an AppConfiguration put together by one private factory
 * method from locally built pieces: favorites categories, an ordered list of featured-screen
 * modules, seven image size maps wrapped in an ImageMapProvider, rating filter options and the
 * settings screen's items. The factory keeps no state between calls, so each call builds fresh
 * objects and hands them to the builder in a single chain.
 */
package com.weltatix.companionapp;

import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.configuration.FeaturedAdvertisingModuleSource;
import aero.panasonic.companion.configuration.FeaturedFlightModuleSource;
import aero.panasonic.companion.configuration.FeaturedHeaderModuleSource2;
import aero.panasonic.companion.configuration.FeaturedModuleSource;
import aero.panasonic.companion.configuration.FeaturedScreenDefinition;
import aero.panasonic.companion.configuration.FeaturedWeatherModuleSource;
import aero.panasonic.companion.configuration.MediaCategoriesModuleSource;
import aero.panasonic.companion.di.AppModule;
import aero.panasonic.companion.model.media.CategoryIdentifier;
import aero.panasonic.companion.model.media.ImageMapProvider;
import aero.panasonic.companion.model.media.filter.FilterOption;
import aero.panasonic.companion.model.network.RegexTailNumberValidator;
import aero.panasonic.companion.view.appinfo.AppInfoConfiguration;
import aero.panasonic.companion.view.appinfo.BrowserLaunchInfoItem;
import aero.panasonic.companion.view.appinfo.MyAccountInfoItem;
import aero.panasonic.companion.view.appinfo.ParentalControlsInfoItem;
import aero.panasonic.companion.view.appinfo.VersionNumberInfoItem;
import aero.panasonic.companion.view.config.FavoritesConfiguration;
import aero.panasonic.companion.view.entertainment.detail.MediaDetailPresenter;
import aero.panasonic.companion.view.stringresolver.ResourceStringSource;
import aero.panasonic.companion.view.widget.navdrawer.NavDrawerModuleInflator;
import aero.panasonic.inflight.companion.CompanionApplication;
import aero.panasonic.inflight.companion.di.AirlineAppComponent;
import aero.panasonic.inflight.companion.di.DaggerAirlineAppComponent;

import android.content.Context;
import android.support.multidex.MultiDex;

import com.weltatix.companionapp.model.media.TurkishCategoryImageResProvider;
import com.weltatix.companionapp.view.TurkishSplashView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TurkishApplication extends CompanionApplication {
    /**
     * One flag drives all four playlist-button settings in the builder chain, so the audio and
     * video buttons on both category and detail screens are shown or hidden together. Whether each
     * playlist kind is supported is set separately.
     */
    private static final boolean SHOW_PLAYLISTS_ON_MEDIA_SCREENS = false;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // MultiDex.install needs the base context, so it runs only after super.attachBaseContext
        // has set it. Running it here, before onCreate, lets classes from secondary dex files load
        // before other application code touches them.
        MultiDex.install(this);
    }

    @Override
    protected AirlineAppComponent instantiateDaggerComponent() {
        // The configuration is created anew on each call of this method, so any exception thrown
        // while assembling it surfaces during component construction.
        return DaggerAirlineAppComponent.builder()
                .appModule(new AppModule(this, createAppConfiguration()))
                .build();
    }

    /**
     * The local collections are built first because the builder chain at the end takes them as
     * finished objects.
     */
    private AppConfiguration createAppConfiguration() {
        // Each favorites category pairs a string resource label with an array of media types.
        // Every array here holds exactly one type, so movies, games, TV episodes and audiobooks
        // stay apart, in this list order.
        List<FavoritesConfiguration.FavoritesCategory> favoriteCategories = new ArrayList<>();
        favoriteCategories.add(new FavoritesConfiguration.FavoritesCategory(R.string.pacm_movies, new FavoritesConfiguration.Type[]{
                FavoritesConfiguration.Type.MOVIE
        }));
        favoriteCategories.add(new FavoritesConfiguration.FavoritesCategory(R.string.pacm_games, new FavoritesConfiguration.Type[]{
                FavoritesConfiguration.Type.GAME
        }));
        favoriteCategories.add(new FavoritesConfiguration.FavoritesCategory(R.string.pacm_tv_shows, new FavoritesConfiguration.Type[]{
                FavoritesConfiguration.Type.TV_EPISODE
        }));
        favoriteCategories.add(new FavoritesConfiguration.FavoritesCategory(R.string.pacm_audiobooks, new FavoritesConfiguration.Type[]{
                FavoritesConfiguration.Type.AUDIOBOOK
        }));

        // ArrayList keeps insertion order, so the featured screen receives header, flight,
        // weather, advertising and then media categories. Reordering these add calls reorders the
        // screen's modules.
        Collection<FeaturedModuleSource> featuredModuleSources = new ArrayList<>();
        // The header here and the category module below read from two different root categories,
        // "showcase" and "featured".
        featuredModuleSources.add(new FeaturedHeaderModuleSource2(new CategoryIdentifier.RootCategoryIdentifier("showcase"), MediaDetailPresenter.Type.NORMAL));
        featuredModuleSources.add(new FeaturedFlightModuleSource(FeaturedFlightModuleSource.Style.STYLE_4));
        featuredModuleSources.add(new FeaturedWeatherModuleSource());
        featuredModuleSources.add(new FeaturedAdvertisingModuleSource(FeaturedAdvertisingModuleSource.Style.STYLE_2));
        featuredModuleSources.add(new MediaCategoriesModuleSource(
                new CategoryIdentifier.RootCategoryIdentifier("featured"),
                MediaCategoriesModuleSource.MediaItemModuleStyle.STYLE_1));

        FeaturedScreenDefinition featuredScreenDefinition = new FeaturedScreenDefinition(FeaturedScreenDefinition.ScreenStyle.STYLE_2, featuredModuleSources);

        // Each size map keys a size name to a two-int array. Keys are scoped per map, so "size_13"
        // is 624 by 936 here but 870 by 1305 among posters. In this map the keys below "size_32"
        // hold 2:3 pairs (624:936 down to 48:72), and the keys from "size_32" on hold 2:1 pairs
        // (1920:960 down to 480:240).
        Map<String, int[]> imageSizeMapBanners = new HashMap<>();
        imageSizeMapBanners.put("size_13", new int[]{624, 936});
        imageSizeMapBanners.put("size_16", new int[]{312, 468});
        imageSizeMapBanners.put("size_20", new int[]{208, 312});
        imageSizeMapBanners.put("size_24", new int[]{108, 162});
        imageSizeMapBanners.put("size_25", new int[]{96, 144});
        imageSizeMapBanners.put("size_26", new int[]{72, 108});
        imageSizeMapBanners.put("size_27", new int[]{48, 72});
        imageSizeMapBanners.put("size_32", new int[]{1920, 960});
        imageSizeMapBanners.put("size_33", new int[]{1600, 800});
        imageSizeMapBanners.put("size_34", new int[]{1280, 640});
        imageSizeMapBanners.put("size_35", new int[]{900, 450});
        imageSizeMapBanners.put("size_37", new int[]{480, 240});

        // Posters follow the same split: keys up to "size_26" hold 2:3 pairs, from 870 by 1305
        // down to 80 by 120, and keys from "size_32" hold 2:1 pairs, from 2560 by 1280 down to 320
        // by 160.
        Map<String, int[]> imageSizeMapPosters = new HashMap<>();
        imageSizeMapPosters.put("size_13", new int[]{870, 1305});
        imageSizeMapPosters.put("size_15", new int[]{416, 624});
        imageSizeMapPosters.put("size_19", new int[]{240, 360});
        imageSizeMapPosters.put("size_20", new int[]{216, 324});
        imageSizeMapPosters.put("size_22", new int[]{160, 240});
        imageSizeMapPosters.put("size_23", new int[]{144, 216});
        imageSizeMapPosters.put("size_24", new int[]{120, 180});
        imageSizeMapPosters.put("size_26", new int[]{80, 120});
        imageSizeMapPosters.put("size_32", new int[]{2560, 1280});
        imageSizeMapPosters.put("size_33", new int[]{1800, 900});
        imageSizeMapPosters.put("size_35", new int[]{1200, 600});
        imageSizeMapPosters.put("size_36", new int[]{800, 400});
        imageSizeMapPosters.put("size_37", new int[]{600, 300});
        imageSizeMapPosters.put("size_38", new int[]{320, 160});

        // Thumbnail keys below "size_32" hold equal pairs, from 240 by 240 down to 48 by 48. The
        // five keys from "size_32" on repeat the banners' 2:1 pairs exactly.
        Map<String, int[]> imageSizeMapThumbnails = new HashMap<>();
        imageSizeMapThumbnails.put("size_19", new int[]{240, 240});
        imageSizeMapThumbnails.put("size_21", new int[]{208, 208});
        imageSizeMapThumbnails.put("size_24", new int[]{144, 144});
        imageSizeMapThumbnails.put("size_26", new int[]{108, 108});
        imageSizeMapThumbnails.put("size_27", new int[]{96, 96});
        imageSizeMapThumbnails.put("size_28", new int[]{72, 72});
        imageSizeMapThumbnails.put("size_29", new int[]{48, 48});
        imageSizeMapThumbnails.put("size_32", new int[]{1920, 960});
        imageSizeMapThumbnails.put("size_33", new int[]{1600, 800});
        imageSizeMapThumbnails.put("size_34", new int[]{1280, 640});
        imageSizeMapThumbnails.put("size_35", new int[]{900, 450});
        imageSizeMapThumbnails.put("size_37", new int[]{480, 240});

        // Square keys up to "size_28" hold equal pairs, and the six keys from "size_32" on repeat
        // the posters' 2:1 pairs under the same keys.
        Map<String, int[]> imageSizeMapSquares = new HashMap<>();
        imageSizeMapSquares.put("size_14", new int[]{624, 624});
        imageSizeMapSquares.put("size_15", new int[]{416, 416});
        imageSizeMapSquares.put("size_17", new int[]{312, 312});
        imageSizeMapSquares.put("size_21", new int[]{216, 216});
        imageSizeMapSquares.put("size_23", new int[]{160, 160});
        imageSizeMapSquares.put("size_26", new int[]{120, 120});
        imageSizeMapSquares.put("size_28", new int[]{80, 80});
        imageSizeMapSquares.put("size_32", new int[]{2560, 1280});
        imageSizeMapSquares.put("size_33", new int[]{1800, 900});
        imageSizeMapSquares.put("size_35", new int[]{1200, 600});
        imageSizeMapSquares.put("size_36", new int[]{800, 400});
        imageSizeMapSquares.put("size_37", new int[]{600, 300});
        imageSizeMapSquares.put("size_38", new int[]{320, 160});


        HashMap<String, int[]> imageSizeMapIcons = new HashMap<>();
        imageSizeMapIcons.put("size_55", new int[]{72, 72});
        imageSizeMapIcons.put("size_56", new int[]{48, 48});
        imageSizeMapIcons.put("size_57", new int[]{36, 36});
        imageSizeMapIcons.put("size_58", new int[]{24, 24});

        // This map holds exactly the first seven thumbnail entries, "size_19" through "size_29",
        // without the 2:1 keys. Small squares below likewise repeat the seven equal-pair square
        // entries, so a change to a shared size keeps the maps matching only if it is made in
        // both.
        Map<String, int[]> imageSizeMapSmallThumbnails = new HashMap<>();
        imageSizeMapSmallThumbnails.put("size_19", new int[]{240, 240});
        imageSizeMapSmallThumbnails.put("size_21", new int[]{208, 208});
        imageSizeMapSmallThumbnails.put("size_24", new int[]{144, 144});
        imageSizeMapSmallThumbnails.put("size_26", new int[]{108, 108});
        imageSizeMapSmallThumbnails.put("size_27", new int[]{96, 96});
        imageSizeMapSmallThumbnails.put("size_28", new int[]{72, 72});
        imageSizeMapSmallThumbnails.put("size_29", new int[]{48, 48});

        Map<String, int[]> imageSizeMapSmallSquares = new HashMap<>();
        imageSizeMapSmallSquares.put("size_14", new int[]{624, 624});
        imageSizeMapSmallSquares.put("size_15", new int[]{416, 416});
        imageSizeMapSmallSquares.put("size_17", new int[]{312, 312});
        imageSizeMapSmallSquares.put("size_21", new int[]{216, 216});
        imageSizeMapSmallSquares.put("size_23", new int[]{160, 160});
        imageSizeMapSmallSquares.put("size_26", new int[]{120, 120});
        imageSizeMapSmallSquares.put("size_28", new int[]{80, 80});

        // The constructor takes the seven maps by position, in this order: banners, posters,
        // thumbnails, squares, icons, small thumbnails, small squares. Swapping two arguments
        // still compiles but files sizes under the wrong image kind.
        ImageMapProvider imageMapProvider = new ImageMapProvider(imageSizeMapBanners, imageSizeMapPosters, imageSizeMapThumbnails,
                imageSizeMapSquares, imageSizeMapIcons, imageSizeMapSmallThumbnails, imageSizeMapSmallSquares);



        // The labels go in ascending rating order. The second argument rises by 30 each time (120,
        // 150, 180, 210), and the third is 0 throughout.
        List<FilterOption> filterOptions = new ArrayList<>();
        filterOptions.add(new FilterOption("G", 120, 0));
        filterOptions.add(new FilterOption("PG", 150, 0));
        filterOptions.add(new FilterOption("PG-13", 180, 0));
        filterOptions.add(new FilterOption("R", 210, 0));

        // The settings screen gets its items in this insertion order: account, parental controls,
        // terms of service, privacy policy, then version.
        List listItems = new ArrayList<>();
        listItems.add(new MyAccountInfoItem());
        listItems.add(new ParentalControlsInfoItem(new ResourceStringSource(R.string.pacm_parental_controls)));
        // Each browser item pairs a label resource with a second string resource. Because both
        // texts come from resources, they can change without touching this code.
        listItems.add(new BrowserLaunchInfoItem(
                new ResourceStringSource(R.string.pacm_terms_of_service),
                new ResourceStringSource(R.string.pacm_url_terms_of_service)));
        listItems.add(new BrowserLaunchInfoItem(
                new ResourceStringSource(R.string.pacm_privacy_policy),
                new ResourceStringSource(R.string.pacm_url_privacy_policy)));
        listItems.add(new VersionNumberInfoItem(new ResourceStringSource(R.string.pacm_version)));

        AppInfoConfiguration settingsConfig = new AppInfoConfiguration(listItems,
                new ResourceStringSource(R.string.pacm_settings));

        // The chain combines the local pieces with fixed flags. Playback is remote only, while TV
        // stations allow remote and local, and pairing is remote initiated. Favorites sync is
        // capped at 99 items, and crew passcodes come from an immutable single-element list. The
        // tail number pattern needs "TC-" followed by at least one ASCII letter or digit, so
        // "TC-ABC1" fits while "TC-" alone never does.
        return new AppConfiguration.Builder()
                .isSeatback(false)
                .isAnalyticsOn(false)
                .supportsInlinePlayback(false)
                .filterOptions(filterOptions)
                .favoriteCategories(favoriteCategories)
                .featuredScreenDefinition(featuredScreenDefinition)
                .navDrawerStyle(NavDrawerModuleInflator.Style.MENU_1)
                .supportsAudioPlaylist(true)
                .showAudioPlaylistButtonOnMediaCategory(SHOW_PLAYLISTS_ON_MEDIA_SCREENS)
                .showAudioPlaylistButtonOnMediaDetail(SHOW_PLAYLISTS_ON_MEDIA_SCREENS)
                .supportsVideoPlaylist(false)
                .showVideoPlaylistButtonOnMediaCategory(SHOW_PLAYLISTS_ON_MEDIA_SCREENS)
                .showVideoPlaylistButtonOnMediaDetail(SHOW_PLAYLISTS_ON_MEDIA_SCREENS)
                .supportsGroundMode(false)
                .playbackMode(AppConfiguration.PlaybackMode.REMOTE_ONLY)
                .tvStationPlaybackMode(AppConfiguration.PlaybackMode.REMOTE_AND_LOCAL)
                .pairingMode(AppConfiguration.PairingMode.REMOTE_INITIATED)
                .supportsScrollingEntertainmentCategories(true)
                .appId("YOUR_APP_ID")
                .supportsUserAccounts(true)
                .hideLoyaltyNumber(false)
                .canInitiateFavoritesSyncing(true)
                .defaultToFirstImage(true)
                .isDynamicMenu(true)
                .requireLoginFields(false)
                .liveTvMode(AppConfiguration.LiveTvMode.CHANNEL_LIST)
                .imageMapProvider(imageMapProvider)
                .supportsUserAccounts(true)
                .splashView(new TurkishSplashView())
                .selectLanguageOnLaunch(true)
                .flightTrackerMode(AppConfiguration.FlightTrackerMode.CURRENT_AND_FUTURE)
                .flightTrackerStyle(AppConfiguration.FlightTrackerStyle.FLIGHT_TRACKER_MAP_BG)
                .supportsGroundMode(true)
                .favoriteTVEpisodeInline(true)
                .maxFavoriteSyncItems(99)
                .termsAndPolicyFormat(AppConfiguration.TermsAndPolicyFormat.BROWSER_URL)
                .categoryImageResProvider(new TurkishCategoryImageResProvider())
                .useLocalCategoryImages(true)
                .crewPasscodes(Collections.singletonList("CREW_PASSCODE"))
                .isAnalyticsOn(true)
                .settingsConfig(settingsConfig)
                .tailNumberValidator(new RegexTailNumberValidator("TC-[A-Za-z0-9]+"))
                .pairingHelpType(AppConfiguration.PairingHelpType.ACTIVITY)
                .requestDefaultFlightParams(true)
                .build();
    }
}
