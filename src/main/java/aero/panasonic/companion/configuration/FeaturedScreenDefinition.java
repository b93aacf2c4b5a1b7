package aero.panasonic.companion.configuration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The featured screen's style and its modules, in the order they show.
 */
public class FeaturedScreenDefinition {
    public enum ScreenStyle {STYLE_1, STYLE_2}

    public final ScreenStyle screenStyle;
    public final List<FeaturedModuleSource> moduleSources;

    public FeaturedScreenDefinition(ScreenStyle screenStyle, Collection<FeaturedModuleSource> moduleSources) {
        this.screenStyle = screenStyle;
        this.moduleSources = new ArrayList<>(moduleSources);
    }
}
