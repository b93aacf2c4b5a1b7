/*
 * Turns skin JSON into a tree of Widget objects by recursion. parse hands the "skin" object to
 * widget. widget builds the subclass chosen by "type", fills its type-specific fields, then the
 * fields every widget shares, then recurses over "widgets". Backgrounds go through background, and
 * optional strings through text. Malformed JSON, a missing required key, or an unknown type or
 * alignment name throws, so one bad node fails the whole skin.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a player skin, as the air server hands it out: {"skin": widget}, where each widget has a
 * "type" (a Widget.WIDGET_TYPE in lower case), an "id", its child "widgets", its place (width,
 * height, top, left, right, bottom, percent_width, percent_height, padding_*, in dp;
 * horizontal_alignment left/right/centre, vertical_alignment top/bottom/centre), an
 * accessibility_label, a "background" ({"color"}, {"gradient", "direction", "corner_radii"},
 * {"url"} or {"base64"}) and what its type adds (text, format, delay, timeout, track...).
 */
final class SkinParser {
    private SkinParser() {
    }

    /**
     * new JSONObject throws JSONException on text that is not an object, and getJSONObject throws
     * if "skin" is missing or is not an object.
     */
    static Widget parse(String json, Context context, ImageLoader imageLoader) throws JSONException {
        return widget(new JSONObject(json).getJSONObject("skin"), context, imageLoader);
    }

    private static Widget widget(JSONObject node, Context context, ImageLoader imageLoader) throws JSONException {
        // A node without "type" is read as "widget". Upper-casing with Locale.US keeps the enum
        // lookup independent of the device locale; a Turkish locale would otherwise turn "i" into
        // a dotted capital. A name not in the enum makes valueOf throw IllegalArgumentException.
        Widget.WIDGET_TYPE type = Widget.WIDGET_TYPE.valueOf(node.optString("type", "widget").toUpperCase(Locale.US));
        Widget widget;
        switch (type) {
            case BUFFERING_OVERLAY:
                BufferingOverlayWidget buffering = new BufferingOverlayWidget(context, imageLoader);
                buffering.setOverlayText(text(node, "overlay_text"));
                buffering.setOverlayLabel(text(node, "label"));
                widget = buffering;
                break;
            case PLAY_BUTTON_OVERLAY:
                PlayOverlayWidget overlay = new PlayOverlayWidget(context, imageLoader);
                // Timeout, delay and text values are kept as strings, or null when absent or JSON
                // null; nothing here turns them into numbers.
                overlay.timeoutText = text(node, "timeout");
                widget = overlay;
                break;
            case AUTOHIDE:
                AutohideWidget autohide = new AutohideWidget(context, imageLoader);
                autohide.delayText = text(node, "delay");
                widget = autohide;
                break;
            case LABEL:
                LabelWidget label = new LabelWidget(context, imageLoader);
                label.text = text(node, "text");
                widget = label;
                break;
            case SOUND_INDICATOR:
                widget = new SoundIndicatorWidget(context, imageLoader);
                break;
            case CURRENT_TIME_LABEL:
            case REMAINING_TIME_LABEL:
            case DURATION_LABEL:
                // The three time labels share one path and differ only in subclass. format
                // defaults to "mm:ss", and PlayerControls.format only checks whether it starts
                // with "hh".
                TimeWidget time = type == Widget.WIDGET_TYPE.CURRENT_TIME_LABEL ? new CurrentTimeWidget(context, imageLoader)
                        : type == Widget.WIDGET_TYPE.REMAINING_TIME_LABEL ? new RemainingTimeWidget(context, imageLoader)
                        : new DurationWidget(context, imageLoader);
                time.format = node.optString("format", "mm:ss");
                widget = time;
                break;
            case SUBTITLE_BUTTON:
            case SOUNDTRACK_BUTTON:
            case SOUNDTRACK_SUBTITLE_BUTTON:
                TrackWidget tracks;
                if (type == Widget.WIDGET_TYPE.SOUNDTRACK_SUBTITLE_BUTTON) {
                    SoundtrackSubtitleWidget both = new SoundtrackSubtitleWidget(context, imageLoader);
                    both.soundtrackTitle = text(node, "soundtrack_title");
                    both.subtitleTitle = text(node, "subtitle_title");
                    tracks = both;
                } else {
                    tracks = type == Widget.WIDGET_TYPE.SUBTITLE_BUTTON ? new SubtitleWidget(context, imageLoader)
                            : new SoundtrackWidget(context, imageLoader);
                }
                JSONObject track = node.optJSONObject("track");
                // "track" is optional, but once present its "id" is required: getString throws
                // JSONException when it is missing.
                tracks.track = track != null ? new TrackWidget.Track(track.getString("id")) : null;
                tracks.title = text(node, "title");
                tracks.offLabel = text(node, "off_label");
                tracks.closedCaptionLabel = text(node, "closed_caption_label");
                widget = tracks;
                break;
            default:
                // Every other type, containers included, becomes a plain Widget with type set by
                // hand, while subclasses such as PlayOverlayWidget report theirs through getType.
                widget = new Widget(context, imageLoader);
                widget.type = type;
                break;
        }
        widget.id = text(node, "id");
        widget.widgetAutohideDelay = text(node, "autohide_delay");
        // -1 marks a width or height the node leaves out, telling it apart from an explicit 0;
        // offsets, percents and paddings default to 0.
        widget.width = node.optInt("width", -1);
        widget.height = node.optInt("height", -1);
        widget.top = node.optInt("top");
        widget.left = node.optInt("left");
        widget.right = node.optInt("right");
        widget.bottom = node.optInt("bottom");
        widget.percentWidth = node.optInt("percent_width");
        widget.percentHeight = node.optInt("percent_height");
        widget.paddingTop = node.optInt("padding_top");
        widget.paddingLeft = node.optInt("padding_left");
        widget.paddingRight = node.optInt("padding_right");
        widget.paddingBottom = node.optInt("padding_bottom");
        widget.accessibilityLabel = text(node, "accessibility_label");
        String horizontal = text(node, "horizontal_alignment");
        // Alignment names map to the enums the same way as the type, e.g. "left" to LEFT; an
        // absent key leaves null, and an unknown name throws.
        widget.horAlignment = horizontal != null ? Widget.HORIZONTAL_ALIGNMENT.valueOf(horizontal.toUpperCase(Locale.US)) : null;
        String vertical = text(node, "vertical_alignment");
        widget.verticalAlignment = vertical != null ? Widget.VERTICAL_ALIGNMENT.valueOf(vertical.toUpperCase(Locale.US)) : null;
        widget.backgroundAsset = background(node.optJSONObject("background"));
        JSONArray children = node.optJSONArray("widgets");
        // Children are built depth-first and appended in array order, so the order of widgets
        // matches the JSON; a missing array means no children.
        for (int i = 0; children != null && i < children.length(); i++) {
            widget.widgets.add(widget(children.getJSONObject(i), context, imageLoader));
        }
        return widget;
    }

    /**
     * The first key found wins, in the order color, gradient, url, base64, so a node holding both
     * "color" and "url" yields a colour background. A node with none of these keys gives null, as
     * does a missing node.
     */
    private static BackgroundAsset background(JSONObject node) throws JSONException {
        if (node == null) {
            return null;
        } else if (node.has("color")) {
            // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException on anything it cannot parse; radius and size default to 0.
            return new ColorBackgroundAsset(Color.parseColor(node.getString("color")), node.optInt("corner_radius"),
                    node.optInt("width"), node.optInt("height"));
        } else if (node.has("gradient")) {
            List<Integer> colors = new ArrayList<>();
            JSONArray gradient = node.getJSONArray("gradient");
            for (int i = 0; i < gradient.length(); i++) {
                colors.add(Color.parseColor(gradient.getString(i)));
            }
            // radii stays null unless corner_radii has at least one entry, so an absent array and
            // an empty one both give null rather than an empty list.
            List<Float> radii = null;
            JSONArray corners = node.optJSONArray("corner_radii");
            for (int i = 0; corners != null && i < corners.length(); i++) {
                radii = radii != null ? radii : new ArrayList<Float>();
                radii.add((float) corners.getDouble(i));
            }
            return new GradientBackgroundAsset(colors, node.optInt("direction"), radii);
        } else if (node.has("url")) {
            return new UrlBackgroundAsset(node.getString("url"));
        } else if (node.has("base64")) {
            return new Base64BackgroundAsset(node.getString("base64"));
        }
        return null;
    }

    private static String text(JSONObject node, String key) {
        // isNull is true both for a missing key and for JSON null, so both give null. Any other
        // value, a number included, comes back as its string form, e.g. 5 as "5".
        return node.isNull(key) ? null : node.optString(key);
    }
}
