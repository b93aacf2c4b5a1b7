package aero.panasonic.companion.model.system;

import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.model.media.filter.FilterOption;
import aero.panasonic.companion.userdata.UserDataStore;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the parental controls' rating limit: the highest of the configured ratings that the user
 * allows, kept in the user's data by its name.
 */
@Singleton
public class ParentalControlsManager {
    private final AppConfiguration appConfiguration;
    private final UserDataStore userDataStore;

    @Inject
    public ParentalControlsManager(AppConfiguration appConfiguration, UserDataStore userDataStore) {
        this.appConfiguration = appConfiguration;
        this.userDataStore = userDataStore;
    }

    /**
     * The ratings the user may pick from, in the configured order.
     */
    public List<FilterOption> getFilterOptions() {
        List<FilterOption> options = appConfiguration.getFilterOptions();
        return options != null ? options : Collections.<FilterOption>emptyList();
    }

    /**
     * The configured rating with this name (case is ignored), or null.
     */
    public FilterOption findFilterOption(String name) {
        for (FilterOption option : getFilterOptions()) {
            if (option.name.equalsIgnoreCase(name)) {
                return option;
            }
        }
        return null;
    }

    /**
     * The highest rating allowed, or null when no limit is on.
     */
    public FilterOption getRatingLimit() {
        String name = userDataStore.getParentalRating();
        return name != null ? findFilterOption(name) : null;
    }

    /**
     * Sets the highest rating allowed; null takes the limit off.
     */
    public void setRatingLimit(FilterOption limit) {
        userDataStore.setParentalRating(limit != null ? limit.name : null);
    }

    public boolean isLimitOn() {
        return getRatingLimit() != null;
    }
}
