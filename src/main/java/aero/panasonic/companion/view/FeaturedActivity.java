/*
 * Builds the home screen. onCreateInternal sets up the chrome, announcement, connectivity and
 * mini-player delegates, then makes one empty slot for each module that the factory builds from
 * the configured sources. Each connectivity value asks every module whether it should show.
 * display fills a slot with the module's view and presenter the first time it shows and otherwise
 * only toggles its visibility. Subscriptions are collected in one CompositeDisposable and
 * presenters in a list, and onDestroyInternal releases both.
 */
package aero.panasonic.companion.view;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.FeaturedModuleSource;
import aero.panasonic.companion.configuration.FeaturedScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.network.NetworkDao;
import aero.panasonic.companion.view.announcement.AnnouncementDelegateFactory;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;
import aero.panasonic.companion.view.config.FeaturedModule;
import aero.panasonic.companion.view.config.Module;
import aero.panasonic.companion.view.connectivity.ConnectivityDelegateFactory;
import aero.panasonic.companion.view.featured.FeaturedDisplayParams;
import aero.panasonic.companion.view.featured.FeaturedModuleFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * The featured (home) screen: the configured modules in order, in the screen chrome, with the
 * menu when its definition shows it, and the mini player above them.
 */
public class FeaturedActivity extends BaseActivity {
    /**
     * Extra keys that createIntent writes and onCreateInternal reads.
     */
    private static final String EXTRA_SHOW_MENU = "extra:show_menu";
    private static final String EXTRA_ZONE_PATH = "extra:zone_path";

    @Inject ChromeDelegateFactory chromeDelegateFactory;
    @Inject ConnectivityDelegateFactory connectivityDelegateFactory;
    @Inject AnnouncementDelegateFactory announcementDelegateFactory;
    @Inject FeaturedModuleFactory featuredModuleFactory;
    @Inject NetworkDao networkDao;

    /** Each module's slot in the configured order; a module's view goes in once it first shows. */
    private final Map<FeaturedModule<?, ?>, ViewGroup> slots = new LinkedHashMap<>();
    /**
     * Presenters started by display, kept so that onDestroyInternal can detach each one.
     */
    private final List<Module.Presenter<?>> presenters = new ArrayList<>();
    /**
     * Holds the connectivity subscription and every per-module subscription; disposing it stops
     * further display calls.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        // Fills this class's @Inject fields before the factories below are used.
        ContainerManager.getInstance().getComponent().inject(this);

        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_featured);
        // The back arrow shows only when the menu is off; a missing extra reads as false, so the
        // arrow shows.
        chromeDelegate.setEnableBackNavigationArrow(!getIntent().getBooleanExtra(EXTRA_SHOW_MENU, false));
        String zonePath = getIntent().getStringExtra(EXTRA_ZONE_PATH);
        // Without a zone path the chrome's advertising zone name is left untouched.
        if (zonePath != null) {
            chromeDelegate.setAdvertisingZoneName(zonePath);
        }
        // The mini player goes into R.id.mini_player_container; its visibility callback does
        // nothing here.
        setDelegates(chromeDelegate, announcementDelegateFactory.create(this), connectivityDelegateFactory.create(this),
                ContainerManager.getInstance().createMiniPlayerDelegate(this, R.id.mini_player_container, visible -> { }));

        ViewGroup modules = findViewById(R.id.modules);
        for (FeaturedModuleSource source : appConfiguration.getFeaturedScreenDefinition().moduleSources) {
            FeaturedModule<?, ?> module = featuredModuleFactory.create(source, zonePath);
            // A source for which the factory returns null gets no slot.
            if (module != null) {
                ViewGroup slot = new FrameLayout(this);
                // Slots are added in source order, so modules keep the configured order even
                // though their views arrive later.
                modules.addView(slot);
                slots.put(module, slot);
            }
        }
        disposable.add(networkDao.connected().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean connected) {
                for (final Map.Entry<FeaturedModule<?, ?>, ViewGroup> slot : slots.entrySet()) {
                    // Every connectivity value subscribes once more for each module and passes the
                    // connected flag in through FeaturedDisplayParams.
                    disposable.add(slot.getKey().shouldDisplay(new FeaturedDisplayParams(connected)).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean show) {
                            display(slot.getKey(), slot.getValue(), show);
                        }
                    }));
                }
            }
        }));
    }

    /** Shows or hides a module's slot; the first time it shows, its view goes in and its presenter starts. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void display(FeaturedModule module, ViewGroup slot, boolean show) {
        // An empty slot means the module has not shown yet. Later shows only make the slot visible
        // again, so the view and presenter are created once per slot.
        if (show && slot.getChildCount() == 0) {
            Object view = module.createView(this);
            slot.addView((View) view);
            Module.Presenter presenter = (Module.Presenter) module.getPresenter();
            // The presenter gets its view before present() runs.
            presenter.attachView(view);
            presenter.present();
            presenters.add(presenter);
        }
        // GONE rather than INVISIBLE, so a hidden module takes no space in the column.
        slot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroyInternal() {
        // Disposing first stops display from adding presenters while the list is being detached.
        disposable.dispose();
        for (Module.Presenter<?> presenter : presenters) {
            presenter.detachView();
        }
        super.onDestroyInternal();
    }

    public static Intent createIntent(Context context, FeaturedScreenIntentDefinition definition) {
        Intent intent = new Intent(context, FeaturedActivity.class);
        intent.putExtra(EXTRA_TITLE, definition.title);
        intent.putExtra(EXTRA_SHOW_MENU, definition.showMenu);
        // A null zone path reads back as null, so the new screen sets no zone.
        intent.putExtra(EXTRA_ZONE_PATH, definition.zonePath);
        intent.putExtra(EXTRA_ANALYTICS_NAME, definition.analyticsName);
        return intent;
    }
}
