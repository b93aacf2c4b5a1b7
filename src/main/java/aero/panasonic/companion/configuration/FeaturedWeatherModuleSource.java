package aero.panasonic.companion.configuration;

/**
 * The featured screen's weather card.
 */
public class FeaturedWeatherModuleSource implements FeaturedModuleSource {
}
