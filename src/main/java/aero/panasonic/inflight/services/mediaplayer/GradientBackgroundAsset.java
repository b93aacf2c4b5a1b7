package aero.panasonic.inflight.services.mediaplayer;

import java.util.List;

/**
 * A gradient from the first colour to the second, of a GradientDrawable gradient type, with corner
 * radii (or none).
 */
final class GradientBackgroundAsset extends BackgroundAsset {
    private final List<Integer> colors;
    private final int direction;
    private final List<Float> cornerRadii;

    GradientBackgroundAsset(List<Integer> colors, int direction, List<Float> cornerRadii) {
        this.colors = colors;
        this.direction = direction;
        this.cornerRadii = cornerRadii;
    }

    List<Integer> getColors() {
        return colors;
    }

    int getDirection() {
        return direction;
    }

    List<Float> getCornerRadii() {
        return cornerRadii;
    }
}
