package aero.panasonic.inflight.services.mediaplayer;

/**
 * A rectangle of one colour; corner radius and size in dp, used when positive.
 */
final class ColorBackgroundAsset extends BackgroundAsset {
    private final int color;
    private final int cornerRadius;
    private final int width;
    private final int height;

    ColorBackgroundAsset(int color, int cornerRadius, int width, int height) {
        this.color = color;
        this.cornerRadius = cornerRadius;
        this.width = width;
        this.height = height;
    }

    int getColor() {
        return color;
    }

    int getCornerRadius() {
        return cornerRadius;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
