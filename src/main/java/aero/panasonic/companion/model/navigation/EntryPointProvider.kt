/*
 * Remembers the intent of one menu item as the entry point. needsEntryPoint reports true until
 * setEntryPoint stores an intent, and true again after clearEntryPoint. setEntryPoint replaces any
 * earlier value without checking.
 */
package aero.panasonic.companion.model.navigation

import aero.panasonic.companion.util.IntentUtils
import aero.panasonic.companion.view.widget.navdrawer.MenuItem

import android.content.Intent

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Provides the one entry point to the app UI
 */
@Singleton
class EntryPointProvider @Inject constructor() {
    private var entryPointIntent : Intent? = null;

    fun needsEntryPoint() : Boolean {
        return null == entryPointIntent;
    }

    fun setEntryPoint(entryPoint: MenuItem) {
        entryPointIntent = entryPoint.intent;
    }

    fun isEntryPoint(menuItem: MenuItem) : Boolean {
        // Copied to a local so the null check smart-casts the mutable property.
        val entryPointIntent = this.entryPointIntent
        return null != entryPointIntent && IntentUtils.isTheSame(entryPointIntent, menuItem.intent);
    }

    fun clearEntryPoint() {
        entryPointIntent = null;
    }
}
