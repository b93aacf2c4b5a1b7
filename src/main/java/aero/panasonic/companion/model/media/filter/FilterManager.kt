package aero.panasonic.companion.model.media.filter

import aero.panasonic.companion.model.media.Media

import javax.inject.Inject

/**
 * Tells which media the parental controls hide. Compile-only shell for the entertainment screens
 * and search: it hides nothing until the parental controls (issue 12) give it their limit.
 */
class FilterManager @Inject constructor() {
    fun shouldFilter(media: Media): Boolean = false
}
