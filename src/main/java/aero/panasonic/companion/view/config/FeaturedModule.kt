package aero.panasonic.companion.view.config

import aero.panasonic.companion.view.featured.FeaturedDisplayParams
import android.content.Context
import io.reactivex.Observable

/**
 * One module of the featured screen: its presenter, whether it shows for the screen's
 * circumstances, and its view.
 */
interface FeaturedModule<P, V> {
    val presenter: P

    fun shouldDisplay(params: FeaturedDisplayParams): Observable<Boolean>

    fun createView(context: Context): V
}
