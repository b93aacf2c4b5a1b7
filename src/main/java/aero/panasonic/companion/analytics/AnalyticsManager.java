/*
 * Sends each new screen name to the analytics service once that service has started, and remembers
 * the last name so that repeats and empty names are dropped. The service starts asynchronously
 * from the constructor, and only when the configuration enables analytics. Until its success
 * callback runs, or for good if it fails or analytics is off, names are tracked but not sent.
 * Screens name themselves through accept, which calls one of the visit methods.
 */
package aero.panasonic.companion.analytics;

import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.WebActivity;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.analytics.AnalyticsV1;

import android.content.Context;
import android.text.TextUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reports the app's start and the screens the user moves through to the aircraft's analytics,
 * when the configuration turns analytics on. A screen is named by its title, a web screen by its
 * URL, a media screen by its title and subtitle.
 */
@Singleton
public class AnalyticsManager implements AnalyticsVisitor {
    private AnalyticsV1 analytics;
    /**
     * Starts empty, so the first change that is sent carries "" as the previous screen.
     */
    private String currentScreen = "";

    @Inject
    public AnalyticsManager(Context context, AppConfiguration appConfiguration, InFlight inFlight) {
        if (appConfiguration.isAnalyticsOn()) {
            AnalyticsV1.initService(context, new IInFlightCallback() {
                @Override
                public void onInitServiceComplete(Object service, String serviceName) {
                    analytics = (AnalyticsV1) service;
                    analytics.applicationStart();
                }

                @Override
                public void onInitServiceFailed(String serviceName, InFlight.Error error) {
                }
            }, inFlight);
        }
    }

    public void screenChange(String screenName) {
        // Null, empty and repeated names stop here: reporting "Movies" twice sends one change.
        if (TextUtils.isEmpty(screenName) || screenName.equals(currentScreen)) {
            return;
        }
        if (analytics != null) {
            analytics.screenChange(currentScreen, screenName);
        }
        currentScreen = screenName;
    }

    public void screenChange(AnalyticsVisitable visitable) {
        screenChange(visitable.accept(this));
    }

    public void mediaScreenChange(String title, String subtitle) {
        // Title "News" with subtitle "Live" gives "News - Live"; a null subtitle passes the title
        // alone.
        screenChange(subtitle == null ? title : title + " - " + subtitle);
    }

    @Override
    public String visit(BaseActivity activity) {
        // A null title returns null, which screenChange then drops.
        return activity.getTitle() == null ? null : activity.getTitle().toString();
    }

    @Override
    public String visit(WebActivity activity) {
        return activity.getUrl();
    }
}
