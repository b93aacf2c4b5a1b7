package aero.panasonic.inflight.companion;

import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.inflight.companion.di.AirlineAppComponent;

import android.app.Application;

/**
 * The app's Application: builds the airline's component before any screen runs.
 */
public abstract class CompanionApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ContainerManager.getInstance().setComponent(instantiateDaggerComponent());
    }

    protected abstract AirlineAppComponent instantiateDaggerComponent();
}
