package aero.panasonic.companion.configuration;

/**
 * One module of the featured screen, as the configuration lists it.
 */
public interface FeaturedModuleSource {
}
