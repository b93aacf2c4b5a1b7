/*
 * Runs injection and typeface loading before super.onCreate, then forwards each lifecycle callback
 * to an empty hook that subclasses override. The callbacks are final, so subclasses change
 * behaviour only through the hooks.
 */
package aero.panasonic.companion.view;

import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.network.NetworkDao;
import aero.panasonic.companion.model.system.ParentalControlsManager;
import aero.panasonic.companion.view.typeface.TypefaceLoader;

import android.os.Bundle;
import android.os.Handler;

import javax.inject.Inject;

/**
 * Gets its fields injected and the typefaces loaded before the screen inflates anything, then
 * hands each lifecycle step to an overridable hook.
 */
public abstract class LifeCycleHookActivity extends CustomLayoutInflatorActivity {
    @Inject AppConfiguration appConfiguration;
    @Inject TypefaceLoader typefaceLoader;
    @Inject Handler handler;
    @Inject NetworkDao networkDao;
    @Inject ParentalControlsManager parentalControlsManager;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // Injection has to come first because typefaceLoader is one of the injected fields.
        ContainerManager.getInstance().getComponent().inject(this);
        // Loaded before super.onCreate so the typefaces are ready when the parent inflater class
        // starts its work.
        typefaceLoader.load();
        super.onCreate(savedInstanceState);
        // The hook runs after super.onCreate, so subclasses can set content and find views in it.
        onCreateInternal(savedInstanceState);
    }

    @Override
    protected final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostCreateInternal(savedInstanceState);
    }

    @Override
    protected final void onStart() {
        super.onStart();
        onStartInternal();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        onResumeInternal();
    }

    @Override
    protected final void onPause() {
        // On the way down the hooks run before super, the reverse of the way up, so subclasses
        // tear down while the activity is still in its earlier state.
        onPauseInternal();
        super.onPause();
    }

    @Override
    protected final void onStop() {
        onStopInternal();
        super.onStop();
    }

    @Override
    protected final void onDestroy() {
        // onDestroyInternal runs before super.onDestroy, so subclasses still have their views
        // while they release them.
        onDestroyInternal();
        super.onDestroy();
    }

    protected void onCreateInternal(Bundle savedInstanceState) {
    }

    protected void onPostCreateInternal(Bundle savedInstanceState) {
    }

    protected void onStartInternal() {
    }

    protected void onResumeInternal() {
    }

    protected void onPauseInternal() {
    }

    protected void onStopInternal() {
    }

    protected void onDestroyInternal() {
    }
}
