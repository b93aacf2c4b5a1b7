/*
 * Couples a category identifier with one of two row styles for a featured-screen module. Both are
 * public final fields set once by the constructor, with no null checks.
 */
package aero.panasonic.companion.configuration;

import aero.panasonic.companion.model.media.CategoryIdentifier;

/**
 * A featured-screen row with the items of a category.
 */
public class MediaCategoriesModuleSource implements FeaturedModuleSource {
    public enum MediaItemModuleStyle {STYLE_1, STYLE_2}

    public final CategoryIdentifier categoryIdentifier;
    public final MediaItemModuleStyle style;

    public MediaCategoriesModuleSource(CategoryIdentifier categoryIdentifier, MediaItemModuleStyle style) {
        this.categoryIdentifier = categoryIdentifier;
        this.style = style;
    }
}
