package aero.panasonic.companion.view.featured

/**
 * The featured screen's circumstances that its modules' display depends on.
 */
data class FeaturedDisplayParams(val connectedToPlane: Boolean)
