/*
 * Names which of four styles the featured screen's flight module uses; the style is a public final
 * field and may be null.
 */
package aero.panasonic.companion.configuration;

/**
 * The featured screen's flight module.
 */
public class FeaturedFlightModuleSource implements FeaturedModuleSource {
    public enum Style {STYLE_1, STYLE_2, STYLE_3, STYLE_4}

    public final Style style;

    public FeaturedFlightModuleSource(Style style) {
        this.style = style;
    }
}
