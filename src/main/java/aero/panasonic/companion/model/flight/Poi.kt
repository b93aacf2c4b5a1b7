/*
 * Point of interest holding one progress value as its position.
 */
package aero.panasonic.companion.model.flight

data class Poi(
        val progressPoint: Float
)
