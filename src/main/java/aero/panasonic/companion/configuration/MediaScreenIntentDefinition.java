/*
 * Describes one media screen that a menu item can open: its titles and parent, its category, flags
 * for search, featured slot, kids display, dropdown and playlists, analytics and zone names, and
 * an empty-state image resource. Values are collected in a mutable Builder and copied into public
 * final fields by a private constructor that only Builder.build reaches. build enforces the single
 * rule: a category identifier is required unless the screen is live TV.
 */
package aero.panasonic.companion.configuration;

import aero.panasonic.companion.model.media.CategoryIdentifier;
import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Menu target for a media screen: the category it shows and how.
 */
public class MediaScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {
    /**
     * Public final fields that are read directly, with no getters. Flags default to false and
     * strings to null when their setter is never called.
     */
    public final String title;
    public final boolean isTopLevel;
    public final boolean supportsSearch;
    public final boolean showFeaturedSlot;
    public final boolean showSimplifiedKidsDisplay;
    public final boolean showCategoriesDropdown;
    public final boolean showAudioPlaylist;
    public final boolean showVideoPlaylist;
    public final boolean isLiveTv;
    public final String parentId;
    /**
     * Null only when isLiveTv is true; build rejects a null identifier in every other case.
     */
    public final CategoryIdentifier categoryIdentifier;
    public final String parentTitle;
    public final String analyticsName;
    public final String zoneName;
    /**
     * An Android resource id that stays 0 when never set; Android never assigns 0 to a real
     * resource.
     */
    public final int emptyImageRes;

    /**
     * Copies each of the fifteen Builder fields once. Later Builder calls rebind the Builder's own
     * fields and do not touch this instance.
     */
    private MediaScreenIntentDefinition(Builder builder) {
        title = builder.title;
        isTopLevel = builder.isTopLevel;
        supportsSearch = builder.supportsSearch;
        showFeaturedSlot = builder.showFeaturedSlot;
        showSimplifiedKidsDisplay = builder.showSimplifiedKidsDisplay;
        showCategoriesDropdown = builder.showCategoriesDropdown;
        showAudioPlaylist = builder.showAudioPlaylist;
        showVideoPlaylist = builder.showVideoPlaylist;
        isLiveTv = builder.isLiveTv;
        parentId = builder.parentId;
        categoryIdentifier = builder.categoryIdentifier;
        parentTitle = builder.parentTitle;
        analyticsName = builder.analyticsName;
        zoneName = builder.zoneName;
        emptyImageRes = builder.emptyImageRes;
    }

    /**
     * Setters may be called in any order. Nothing is checked until build, so a Builder may pass
     * through states that build would reject.
     */
    public static class Builder {
        private String title;
        private boolean isTopLevel;
        private boolean supportsSearch;
        private boolean showFeaturedSlot;
        private boolean showSimplifiedKidsDisplay;
        private boolean showCategoriesDropdown;
        private boolean showAudioPlaylist;
        private boolean showVideoPlaylist;
        private boolean isLiveTv;
        private String parentId;
        private CategoryIdentifier categoryIdentifier;
        private String parentTitle;
        private String analyticsName;
        private String zoneName;
        private int emptyImageRes;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder categoryIdentifier(CategoryIdentifier categoryIdentifier) {
            this.categoryIdentifier = categoryIdentifier;
            return this;
        }

        public Builder showCategoriesDropdown(boolean showCategoriesDropdown) {
            this.showCategoriesDropdown = showCategoriesDropdown;
            return this;
        }

        public Builder parentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public Builder isTopLevel(boolean isTopLevel) {
            this.isTopLevel = isTopLevel;
            return this;
        }

        public Builder supportsSearch(boolean supportsSearch) {
            this.supportsSearch = supportsSearch;
            return this;
        }

        public Builder showFeaturedSlot(boolean showFeaturedSlot) {
            this.showFeaturedSlot = showFeaturedSlot;
            return this;
        }

        public Builder showSimplifiedKidsDisplay(boolean showSimplifiedKidsDisplay) {
            this.showSimplifiedKidsDisplay = showSimplifiedKidsDisplay;
            return this;
        }

        public Builder showAudioPlaylist(boolean showAudioPlaylist) {
            this.showAudioPlaylist = showAudioPlaylist;
            return this;
        }

        public Builder showVideoPlaylist(boolean showVideoPlaylist) {
            this.showVideoPlaylist = showVideoPlaylist;
            return this;
        }

        /**
         * Setting this to true lets build accept a missing category; it has no other effect inside
         * this class.
         */
        public Builder isLiveTv(boolean isLiveTv) {
            this.isLiveTv = isLiveTv;
            return this;
        }

        public Builder parentTitle(String parentTitle) {
            this.parentTitle = parentTitle;
            return this;
        }

        public Builder analyticsName(String analyticsName) {
            this.analyticsName = analyticsName;
            return this;
        }

        public Builder zoneName(String zoneName) {
            this.zoneName = zoneName;
            return this;
        }

        public Builder emptyImageRes(int emptyImageRes) {
            this.emptyImageRes = emptyImageRes;
            return this;
        }

        /**
         * @throws IllegalArgumentException when the screen has neither a category nor live TV
         */
        public MediaScreenIntentDefinition build() {
            // Trace: a null category with isLiveTv false throws; a null category with isLiveTv
            // true builds; any non-null category builds whatever isLiveTv is. The check reads the
            // Builder's fields at call time, so setting a category after a failed build and then
            // calling build again succeeds.
            if (categoryIdentifier == null && !isLiveTv) {
                throw new IllegalArgumentException("A media screen needs a category or live TV");
            }
            // Each successful call returns a new instance, and the Builder can be changed and
            // built again afterwards.
            return new MediaScreenIntentDefinition(this);
        }
    }
}
