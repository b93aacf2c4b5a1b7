package aero.panasonic.companion.analytics;

import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.WebActivity;

import android.text.TextUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reports the screens the user moves through. A screen is named by its title, a web screen by
 * its URL; a media screen by its title and subtitle.
 */
@Singleton
public class AnalyticsManager implements AnalyticsVisitor {
    private String currentScreen;

    @Inject
    public AnalyticsManager() {
    }

    public void screenChange(String screenName) {
        if (!TextUtils.isEmpty(screenName)) {
            currentScreen = screenName;
        }
    }

    public void screenChange(AnalyticsVisitable visitable) {
        screenChange(visitable.accept(this));
    }

    public void mediaScreenChange(String title, String subtitle) {
        screenChange(subtitle == null ? title : title + " - " + subtitle);
    }

    public String getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public String visit(BaseActivity activity) {
        return activity.getTitle() == null ? null : activity.getTitle().toString();
    }

    @Override
    public String visit(WebActivity activity) {
        return activity.getUrl();
    }
}
