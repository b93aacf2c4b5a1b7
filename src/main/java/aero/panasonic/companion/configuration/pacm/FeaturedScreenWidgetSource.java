package aero.panasonic.companion.configuration.pacm;

import aero.panasonic.companion.configuration.FeaturedModuleSource;

/**
 * A widget that stands for a featured-screen module.
 */
public interface FeaturedScreenWidgetSource {
    FeaturedModuleSource getModuleSource();
}
