/*
 * Provides the module source for a featured-screen advertising widget. Passing an image id gives
 * STYLE_1 with that default image, while the no-argument constructor gives STYLE_2 with no default
 * image. The module is created once in the constructor and returned unchanged by every call.
 */
package aero.panasonic.companion.configuration.pacm;

import aero.panasonic.companion.configuration.FeaturedAdvertisingModuleSource;
import aero.panasonic.companion.configuration.FeaturedModuleSource;

import android.support.annotation.DrawableRes;

public class FeaturedAdvertisingWidget implements FeaturedScreenWidgetSource {

    private FeaturedModuleSource module;

    public FeaturedAdvertisingWidget(@DrawableRes int defaultImageId) {

        this.module = new FeaturedAdvertisingModuleSource(FeaturedAdvertisingModuleSource.Style.STYLE_1, defaultImageId);
    }

    public FeaturedAdvertisingWidget() {

        this.module = new FeaturedAdvertisingModuleSource(FeaturedAdvertisingModuleSource.Style.STYLE_2);
    }

    @Override
    public FeaturedModuleSource getModuleSource() {

        return module;
    }
}
