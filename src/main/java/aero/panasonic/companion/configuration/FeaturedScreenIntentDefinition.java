/*
 * Describes a menu target that opens a featured screen, holding a title, a show-menu flag, a zone
 * path and an analytics name. Values reach the immutable instance only through the nested Builder,
 * which can be filled by hand or by from() from a DynamicMenuItem. Unset builder fields carry
 * their Java defaults into the built object, so strings become null and showMenu becomes false.
 */
package aero.panasonic.companion.configuration;

import aero.panasonic.companion.model.navigation.DynamicMenuItem;
import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

import android.content.Context;
import android.support.annotation.StringRes;

public class FeaturedScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {

    public final String title;
    public final boolean showMenu;
    public final String zonePath;
    public final String analyticsName;

    /**
     * Takes a snapshot of the builder, so the builder can be changed or reused without affecting
     * this instance.
     */
    private FeaturedScreenIntentDefinition(Builder builder) {

        this.title = builder.title;
        this.showMenu = builder.showMenu;

        this.zonePath = builder.zonePath;
        this.analyticsName = builder.analyticsName;
    }

    /**
     * Menu-driven screens always get showMenu set to true here, whereas a hand-built definition
     * shows no menu unless showMenu(true) is called.
     */
    public static FeaturedScreenIntentDefinition from(DynamicMenuItem item) {

        return new Builder()
                .showMenu(true)
                .title(item.getTitle())
                .zonePath(item.getZonePath())
                .analyticsName(item.getAnalyticsName())
                .build();
    }

    public static class Builder {

        private String title;
        private boolean showMenu;
        private String zonePath;
        private String analyticsName;

        public Builder title(String title) {

            this.title = title;
            return this;
        }

        /**
         * Looks the title up immediately through the Context; since both title overloads set one
         * field, the later call overrides the earlier one.
         */
        public Builder title(Context context, @StringRes int titleId) {

            this.title = context.getString(titleId);
            return this;
        }

        public Builder showMenu(boolean showMenu) {

            this.showMenu = showMenu;
            return this;
        }

        public Builder zonePath(String zonePath) {

            this.zonePath = zonePath;
            return this;
        }

        public Builder analyticsName(String analyticsName) {

            this.analyticsName = analyticsName;
            return this;
        }

        /**
         * Performs no checks, so missing values pass through as null or false.
         */
        public FeaturedScreenIntentDefinition build() {

            return new FeaturedScreenIntentDefinition(this);
        }
    }
}
