/*
 * Supplies navigation menu item definitions straight from the app configuration: the listener is
 * called at once on the calling thread, and the error listener is never invoked.
 */
package aero.panasonic.companion.model.navigation

import aero.panasonic.companion.configuration.AppConfiguration
import aero.panasonic.companion.view.widget.navdrawer.MenuItem

import javax.inject.Inject

class AppConfigMenuItemDefinitionProviderV1 @Inject constructor(val appConfiguration : AppConfiguration) : MenuItemDefinitionProvider {
    override fun requestMenuItems(listener: (Set<MenuItem.Definition>) -> Unit, errorListener: () -> Unit) {
        listener(appConfiguration.navigationMenuItemDefinitions)
    }
}
