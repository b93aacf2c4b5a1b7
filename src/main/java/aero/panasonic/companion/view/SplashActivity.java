/*
 * Launches the app. onCreateInternal gives the configured splash view its layout and pings the
 * aircraft network. A positive answer asks the menu provider for a featured-screen definition,
 * opens FeaturedActivity with it and finishes the splash. The first negative answer shows the
 * connect button, and each press pings again. The isFinishing check ignores answers that arrive
 * after the splash has started finishing, and connectShown stops the button from being shown
 * twice.
 */
package aero.panasonic.companion.view;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.navigation.MenuItemDefinitionProvider;
import aero.panasonic.companion.model.network.NetworkDao;
import aero.panasonic.companion.view.widget.navdrawer.MenuItem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The launcher: shows the airline's splash view and, once the aircraft answers, opens the featured
 * screen. While it doesn't answer, the splash view shows a connect button that asks again.
 */
public class SplashActivity extends BaseActivity {

    /**
     * The airline's splash layout, driven by this activity.
     */
    public interface View {
        /**
         * Called once in onCreateInternal, before the first ping.
         */
        void onCreate(Activity activity);

        /**
         * Called at most once for each activity instance; the listener pings again.
         */
        void showConnect(Activity activity, android.view.View.OnClickListener onConnectClicked);

        /**
         * Called from onDestroyInternal only when a splash view was set.
         */
        void onDestroy(Activity activity);
    }

    @Inject AppConfiguration appConfiguration;
    @Inject NetworkDao networkDao;
    @Inject MenuItemDefinitionProvider menuItemDefinitionProvider;

    private View splashView;
    /**
     * Set on the first failed ping, so later failures don't show the connect button again.
     */
    private boolean connectShown;

    /**
     * Brings the app back to the splash, closing every other screen.
     */
    public static void reset(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK empties the task, so the splash is left as the only
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        ContainerManager.getInstance().getComponent().inject(this);
        // Which splash layout is used comes from the app configuration.
        splashView = appConfiguration.getSplashView();
        splashView.onCreate(this);
        connect();
    }

    private void connect() {
        networkDao.ping(new NetworkDao.PingListener() {
            @Override
            public void onConnectionReceived(boolean connected) {
                // Answers that arrive after the activity has started finishing, for example after
                // openFeatured, are dropped.
                if (isFinishing()) {
                    return;
                }
                if (connected) {
                    openFeatured();
                } else if (!connectShown) {
                    connectShown = true;
                    splashView.showConnect(SplashActivity.this, new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(android.view.View v) {
                            connect();
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens the featured screen as the menu's item defines it (its title, zone and analytics name),
     * else the plain home screen.
     */
    private void openFeatured() {
        // The first callback receives the menu items; the second callback also falls back to the
        // plain home screen.
        menuItemDefinitionProvider.requestMenuItems(new Function1<Set<? extends MenuItem.Definition>, Unit>() {
            @Override
            public Unit invoke(Set<? extends MenuItem.Definition> items) {
                // The first item in the set's iteration order whose target is a featured screen
                // wins.
                for (MenuItem.Definition item : items) {
                    if (item.target instanceof FeaturedScreenIntentDefinition) {
                        return openFeatured((FeaturedScreenIntentDefinition) item.target);
                    }
                }
                return openFeatured(null);
            }
        }, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return openFeatured(null);
            }
        });
    }

    private Unit openFeatured(FeaturedScreenIntentDefinition definition) {
        if (definition == null) {
            // The same default that LaunchActivityHelper builds: the home title with the menu
            // shown.
            definition = new FeaturedScreenIntentDefinition.Builder()
                    .title(this, R.string.pacm_home)
                    .showMenu(true)
                    .build();
        }
        startActivity(FeaturedActivity.createIntent(this, definition));
        // Finishing takes the splash off the back stack, and later ping answers then hit the
        // isFinishing check.
        finish();
        return Unit.INSTANCE;
    }

    @Override
    protected void onDestroyInternal() {
        super.onDestroyInternal();
        // splashView stays null if onCreateInternal never got as far as setting it.
        if (splashView != null) {
            splashView.onDestroy(this);
        }
    }
}
