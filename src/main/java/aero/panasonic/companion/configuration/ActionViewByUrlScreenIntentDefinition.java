/*
 * Describes a menu target that opens a URL through a framework view intent, carrying only the URL
 * and an analytics name. Instances are created through the nested Builder, either filled by hand
 * or copied from a DynamicMenuItem by from(), and their fields cannot change afterwards.
 */
package aero.panasonic.companion.configuration;

import aero.panasonic.companion.model.navigation.DynamicMenuItem;
import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * Defines a screen intent that will open a framework view intent
 */
public class ActionViewByUrlScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {

    public final String url;
    public final String analyticsName;

    /**
     * Copies the builder's current values, so later builder calls do not alter an instance already
     * built.
     */
    private ActionViewByUrlScreenIntentDefinition(Builder builder) {

        this.url = builder.url;
        this.analyticsName = builder.analyticsName;
    }

    public static ActionViewByUrlScreenIntentDefinition from(DynamicMenuItem item) {

        return new Builder()
                .url(item.getUrl())
                .analyticsName(item.getAnalyticsName())
                .build();
    }

    public static class Builder {

        private String url;
        private String analyticsName;

        public Builder url(String url) {

            this.url = url;
            return this;
        }

        /**
         * Resolves the string resource right away with the given Context; both url overloads write
         * the same field, so whichever is called last wins.
         */
        public Builder url(Context context, @StringRes int urlId) {

            this.url = context.getString(urlId);
            return this;
        }

        public Builder analyticsName(String analyticsName) {

            this.analyticsName = analyticsName;
            return this;
        }

        /**
         * No validation happens here: a url or analytics name that was never set stays null.
         */
        public ActionViewByUrlScreenIntentDefinition build() {

            return new ActionViewByUrlScreenIntentDefinition(this);
        }
    }
}
