package aero.panasonic.companion.view.widget.navdrawer

import aero.panasonic.companion.R
import aero.panasonic.companion.configuration.AppConfiguration
import aero.panasonic.companion.model.navigation.EntryPointProvider
import aero.panasonic.companion.model.navigation.MenuItemDefinitionProvider
import aero.panasonic.companion.util.IntentUtils

import android.app.Activity
import android.content.Intent
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import javax.inject.Inject

/**
 * Builds the nav drawer in the configured style: for MENU_1, the menu's items as a list, the
 * current screen's item marked. The first item of the first menu becomes the entry point, the
 * screen that the others are opened above.
 */
class NavDrawerModuleInflator @Inject constructor(
        private val appConfiguration: AppConfiguration,
        private val menuItemDefinitionProvider: MenuItemDefinitionProvider,
        private val targetScreenIntentInflator: TargetScreenIntentInflator,
        private val entryPointProvider: EntryPointProvider) {

    enum class Style { MENU_1 }

    fun inflate(activity: Activity, drawerLayout: DrawerLayout, drawer: ViewGroup) {
        val inflater = LayoutInflater.from(activity)
        val layout = when (appConfiguration.navDrawerStyle) {
            Style.MENU_1 -> R.layout.pacm_nav_drawer_menu_1
        }
        val menu = inflater.inflate(layout, drawer, true).findViewById<View>(R.id.nav_drawer_menu) as ViewGroup
        menuItemDefinitionProvider.requestMenuItems({ definitions ->
            val items = definitions.map { MenuItem(it.title, targetScreenIntentInflator.inflate(it.target, activity)) }
            if (items.isNotEmpty() && entryPointProvider.needsEntryPoint()) {
                entryPointProvider.setEntryPoint(items[0])
            }
            val current = items.firstOrNull { IntentUtils.isTheSame(it.intent, activity.intent) }
            for (item in items) {
                val row = inflater.inflate(R.layout.pacm_nav_drawer_menu_1_item, menu, false) as TextView
                row.text = item.title
                row.isActivated = item === current
                row.setOnClickListener {
                    drawerLayout.closeDrawer(GravityCompat.START)
                    open(activity, item, current)
                }
                menu.addView(row)
            }
        }, {
            val row = inflater.inflate(R.layout.pacm_nav_drawer_menu_1_item, menu, false) as TextView
            row.setText(R.string.pacm_menu_unavailable)
            menu.addView(row)
        })
    }

    /**
     * The entry point is brought back with the screens above it closed; any other screen opens
     * above the entry point, so the current screen closes unless it is the entry point. A URL
     * item opens the browser above the current screen.
     */
    private fun open(activity: Activity, item: MenuItem, current: MenuItem?) {
        if (item === current) {
            return
        }
        val intent = Intent(item.intent)
        if (entryPointProvider.isEntryPoint(item)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        activity.startActivity(intent)
        if (intent.component != null && current != null && !entryPointProvider.isEntryPoint(current)) {
            activity.finish()
        }
    }
}
