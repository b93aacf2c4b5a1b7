/*
 * Describes a menu target that opens a web screen: title and URL sources, JavaScript and
 * screen-rotation switches, a top-level flag, a zone path and an analytics name. The immutable
 * instance is filled only from the nested Builder, either by hand or by from() from a
 * DynamicMenuItem. Title and URL are held as StringSource values rather than plain strings, so a
 * caller can pass any StringSource implementation, while from() wraps the menu item's fixed
 * strings in SimpleStringSource. Booleans left unset in the builder end up false.
 */
package aero.panasonic.companion.configuration;

import aero.panasonic.companion.model.navigation.DynamicMenuItem;
import aero.panasonic.companion.view.stringresolver.SimpleStringSource;
import aero.panasonic.companion.view.stringresolver.StringSource;
import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

/**
 * Defines a screen intent that will open a web screen
 */
public class WebScreenIntentDefinition implements MenuItem.TargetScreenIntentDefinition {

    public final StringSource titleSource;
    public final StringSource urlSource;
    public final boolean enableJavaScript;
    public final boolean enableScreenRotation;
    public final boolean topLevel;
    public final String zonePath;
    public final String analyticsName;

    private WebScreenIntentDefinition(Builder builder) {

        this.titleSource = builder.titleSource;
        this.urlSource = builder.urlSource;
        // The builder field is spelled enableJavascript while the public field is
        // enableJavaScript; both hold the same setting.
        this.enableJavaScript = builder.enableJavascript;
        this.enableScreenRotation = builder.enableScreenRotation;
        this.topLevel = builder.topLevel;

        this.zonePath = builder.zonePath;
        this.analyticsName = builder.analyticsName;
    }

    /**
     * Dynamic menu items always open as top-level screens; JavaScript and screen rotation are
     * never switched on here, so both stay false.
     */
    public static WebScreenIntentDefinition from(DynamicMenuItem menuItem) {

        return new Builder()
                .titleSource(new SimpleStringSource(menuItem.getTitle()))
                .urlSource(new SimpleStringSource(menuItem.getUrl()))
                .zonePath(menuItem.getZonePath())
                .topLevel(true)
                .analyticsName(menuItem.getAnalyticsName())
                .build();
    }

    public static class Builder {

        private StringSource titleSource;
        private StringSource urlSource;
        private String zonePath;
        /**
         * Defaults to false, so JavaScript is off unless enableJavascript(true) is called.
         */
        private boolean enableJavascript;
        private boolean enableScreenRotation;
        private boolean topLevel;
        private String analyticsName;

        public Builder titleSource(StringSource titleSource) {

            this.titleSource = titleSource;
            return this;
        }

        public Builder urlSource(StringSource urlSource) {

            this.urlSource = urlSource;
            return this;
        }

        public Builder zonePath(String zonePath) {

            this.zonePath = zonePath;
            return this;
        }

        public Builder enableJavascript(boolean enableJavascript) {

            this.enableJavascript = enableJavascript;
            return this;
        }

        public Builder enableScreenRotation(boolean enableScreenRotation) {

            this.enableScreenRotation = enableScreenRotation;
            return this;
        }

        /**
         * Defaults to false, so a hand-built definition is not top-level unless this is set.
         */
        public Builder topLevel(boolean topLevel)
        {
            this.topLevel = topLevel;
            return this;
        }

        public Builder analyticsName(String analyticsName) {

            this.analyticsName = analyticsName;
            return this;
        }

        /**
         * Builds without validation, so a missing title or URL source reaches the definition as
         * null.
         */
        public WebScreenIntentDefinition build() {

            return new WebScreenIntentDefinition(this);
        }
    }
}
