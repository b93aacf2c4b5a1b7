/*
 * Delivers menu item definitions to one callback, or reports failure through the other.
 */
package aero.panasonic.companion.model.navigation

import aero.panasonic.companion.view.widget.navdrawer.MenuItem

interface MenuItemDefinitionProvider {
    fun requestMenuItems(listener: (Set<MenuItem.Definition>) -> Unit, errorListener: () -> Unit)
}
