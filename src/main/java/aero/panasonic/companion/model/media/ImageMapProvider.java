/*
 * Groups seven maps, one per image kind, each from an image-size key to an int array of pixel
 * sizes. All seven are set once in the constructor and read as public final fields.
 */
package aero.panasonic.companion.model.media;

import java.util.Map;

/**
 * The pixel sizes that each image-size key stands for, per kind of image.
 */
public class ImageMapProvider {
    public final Map<String, int[]> banners;
    public final Map<String, int[]> posters;
    public final Map<String, int[]> thumbnails;
    public final Map<String, int[]> squares;
    public final Map<String, int[]> icons;
    public final Map<String, int[]> smallThumbnails;
    public final Map<String, int[]> smallSquares;

    /**
     * The maps are stored as given, not copied, so later changes the caller makes to them show
     * through here.
     */
    public ImageMapProvider(Map<String, int[]> banners, Map<String, int[]> posters, Map<String, int[]> thumbnails,
                            Map<String, int[]> squares, Map<String, int[]> icons, Map<String, int[]> smallThumbnails,
                            Map<String, int[]> smallSquares) {
        this.banners = banners;
        this.posters = posters;
        this.thumbnails = thumbnails;
        this.squares = squares;
        this.icons = icons;
        this.smallThumbnails = smallThumbnails;
        this.smallSquares = smallSquares;
    }
}
