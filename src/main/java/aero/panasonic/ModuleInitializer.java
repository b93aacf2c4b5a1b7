package aero.panasonic;

import aero.panasonic.companion.di.ContainerManager;

/**
 * Gives the app's modules, when run inside another app, their injected parts.
 */
public class ModuleInitializer {
    public void initialize() {
        ContainerManager.getInstance().getComponent().inject(this);
    }
}
