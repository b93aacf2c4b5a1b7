/*
 * Forwards the application's activity resume and pause callbacks to one listener and ignores the
 * other lifecycle events. The listener is a single slot: registering again replaces it, and
 * callbacks that arrive before one is set are dropped. The observer must itself be registered with
 * the Application through registerActivityLifecycleCallbacks to receive anything.
 */
package aero.panasonic.inflight.services.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells its listener when an activity of the application resumes or pauses.
 */
class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    interface OnActivityStatusChangeListener {
        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);
    }

    private OnActivityStatusChangeListener listener;

    /**
     * Passing null empties the slot, after which resume and pause events go nowhere.
     */
    final void registerOnActivityStatusChangeListener(OnActivityStatusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (listener != null) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (listener != null) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
