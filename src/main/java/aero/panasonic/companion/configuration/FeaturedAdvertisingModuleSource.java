/*
 * Configures a featured advertising module with a display style and an optional drawable used as
 * its default image.
 */
package aero.panasonic.companion.configuration;

import android.support.annotation.DrawableRes;

public class FeaturedAdvertisingModuleSource implements FeaturedModuleSource {

    /**
     * The one-argument constructor stores this -1 value to mean no default image was supplied.
     */
    public final int DEFAULT_IMAGE_NONE = -1;

    public final Style style;
    public final int defaultImageId;

    public FeaturedAdvertisingModuleSource(Style style) {

        this.style = style;
        this.defaultImageId = DEFAULT_IMAGE_NONE;
    }

    public FeaturedAdvertisingModuleSource(Style style, @DrawableRes int defaultImageId) {

        this.style = style;
        this.defaultImageId = defaultImageId;
    }

    public enum Style {
        STYLE_1,
        STYLE_2
    }
}
