package aero.panasonic.companion.model.media

/**
 * Gives a category a local image, 0 when there is none.
 */
interface CategoryImageResProvider {
    fun getCategoryImageRes(category: GenericCategory): Int
}
