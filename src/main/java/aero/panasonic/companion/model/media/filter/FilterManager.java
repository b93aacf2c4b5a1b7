package aero.panasonic.companion.model.media.filter;

import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.system.ParentalControlsManager;

import javax.inject.Inject;

/**
 * Tells the media screens which items to hide: those rated above the parental controls' limit.
 */
public class FilterManager {
    private final ParentalControlsManager parentalControlsManager;

    @Inject
    public FilterManager(ParentalControlsManager parentalControlsManager) {
        this.parentalControlsManager = parentalControlsManager;
    }

    /**
     * True when a limit is on and the item's rating is one of the configured ratings ranked above
     * it. Items without a rating, or with one that isn't configured, are shown.
     */
    public boolean shouldFilter(Media media) {
        FilterOption limit = parentalControlsManager.getRatingLimit();
        if (limit == null || media.getRatingDescription() == null) {
            return false;
        }
        FilterOption rating = parentalControlsManager.findFilterOption(media.getRatingDescription());
        return rating != null && rating.rank > limit.rank;
    }
}
