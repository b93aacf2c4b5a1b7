package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One widget of a player skin, as SkinParser read it: its type, its children, and where and how
 * large SkinRenderer draws it (sizes in dp; -1 for width or height fills the parent, a negative
 * margin wraps the content).
 */
class Widget {
    enum WIDGET_BASE_TYPE {WIDGET}

    enum WIDGET_TYPE {
        WIDGET, BUFFERING_OVERLAY, PLAY_BUTTON_OVERLAY, PA_OVERLAY, PAUSE_BUTTON, STOP_BUTTON, PREVIOUS_BUTTON,
        SCRUB_BAR, NEXT_BUTTON, SKIP_ADVERTISEMENT_BUTTON, AUTOHIDE, VOLUME_BAR, SOUND_INDICATOR,
        FULLSCREEN_ENTER_BUTTON, FULLSCREEN_EXIT_BUTTON, CURRENT_TIME_LABEL, REMAINING_TIME_LABEL, DURATION_LABEL,
        LABEL, HYPERLINK_BUTTON, PLAYBUTTON, SUBTITLE_BUTTON, SOUNDTRACK_BUTTON, SOUNDTRACK_SUBTITLE_BUTTON,
        CLOSED_CAPTION_BUTTON, BORDER
    }

    enum HORIZONTAL_ALIGNMENT {LEFT, RIGHT, CENTRE}

    enum VERTICAL_ALIGNMENT {TOP, BOTTOM, CENTRE}

    /** The base URL that relative image URLs of this widget are read against. */
    String assetBaseUrl;
    WIDGET_TYPE type = WIDGET_TYPE.WIDGET;
    String id;
    final List<Widget> widgets = new ArrayList<>();
    String widgetAutohideDelay;
    BackgroundAsset backgroundAsset;
    int width = -1;
    int height = -1;
    int top;
    int left;
    int right;
    int bottom;
    int percentWidth;
    int percentHeight;
    int paddingTop;
    int paddingLeft;
    int paddingRight;
    int paddingBottom;
    String accessibilityLabel;
    HORIZONTAL_ALIGNMENT horAlignment;
    VERTICAL_ALIGNMENT verticalAlignment;

    /**
     * A widget of the skin that is drawn in that context, its images loaded by that loader.
     */
    Widget(Context context, ImageLoader imageLoader) {
    }

    WIDGET_BASE_TYPE getBaseType() {
        return WIDGET_BASE_TYPE.WIDGET;
    }

    WIDGET_TYPE getType() {
        return type;
    }

    final String getId() {
        return id;
    }

    final List<Widget> getWidgets() {
        return widgets;
    }

    /** The delay in seconds after which a plain widget hides the controls, or null. */
    final String getWidgetAutohideDelay() {
        return widgetAutohideDelay;
    }

    final BackgroundAsset getBackgroundAsset() {
        return backgroundAsset;
    }

    final int getWidth() {
        return width;
    }

    final int getHeight() {
        return height;
    }

    final int getTop() {
        return top;
    }

    final int getLeft() {
        return left;
    }

    final int getRight() {
        return right;
    }

    final int getBottom() {
        return bottom;
    }

    final int getPercentWidth() {
        return percentWidth;
    }

    final int getPercentHeight() {
        return percentHeight;
    }

    final int getPaddingTop() {
        return paddingTop;
    }

    final int getPaddingLeft() {
        return paddingLeft;
    }

    final int getPaddingRight() {
        return paddingRight;
    }

    final int getPaddingBottom() {
        return paddingBottom;
    }

    final String getAccessibilityLabel() {
        return accessibilityLabel;
    }

    final HORIZONTAL_ALIGNMENT getHorAlignment() {
        return horAlignment;
    }

    final VERTICAL_ALIGNMENT getVerticalAlignment() {
        return verticalAlignment;
    }

    /** Marks the view as this widget's (its tag is the widget's id) and returns it. */
    final View setViewProperties(View view) {
        view.setTag(id);
        return view;
    }

    final void setBackDrawable(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    @Override
    public String toString() {
        return "Widget " + type + ": " + id;
    }
}
