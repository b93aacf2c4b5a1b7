package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;

/**
 * Buffering Overlay Widget.
 * 
 *
 */
final class BufferingOverlayWidget extends Widget {

    /**
     * Overlay text.
     */
    private String overlayText;
    
    /**
     * The label can only be written here; this class has no getter for it.
     */
    private String overlayLabel;

    /**
     * Buffering Overlay Widget constructor.
     * 
     * @param context
     *            Application context
     * @param imageLoader
     *            Reference to ImageLoader object
     */
    public BufferingOverlayWidget(Context context, ImageLoader imageLoader) {
        super(context, imageLoader);
    }

    /**
     * Get overlay text.
     * 
     * @return overlay text
     */
    public final String getOverlayText() {
        return overlayText;
    }

    /**
     * Set overlay text.
     * 
     * @param newOverlayText
     *            overlay text
     */
    public final void setOverlayText(final String newOverlayText) {
        this.overlayText = newOverlayText;
    }
    
    public final void setOverlayLabel(final String newOverlayLabel) {
        this.overlayLabel = newOverlayLabel;
    }

    /**
     * The type constants let callers tell this widget apart from other Widget subclasses.
     */
    @Override
    public final WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET;
    }

    @Override
    public final WIDGET_TYPE getType() {
        return WIDGET_TYPE.BUFFERING_OVERLAY;
    }

    @Override
    public final String toString() {
        // Shows only the id, not the overlay text or label.
        return "WidgetBufferingOverlay: " + getId();
    }
}
