package aero.panasonic.companion.model.media

/**
 * Something that has images.
 */
interface ImageSource {
    val images: List<Image>
}
