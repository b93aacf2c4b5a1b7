/*
 * Builds an Android view tree for a media player from a tree of skin widget descriptions.
 * renderSkin walks one widget's children and creates a view for each child type, often by asking
 * PlayerControls to create and register the control. It then applies background, size, margins,
 * padding and accessibility text, adds the view to a ConstraintLayout, and pins it to the parent's
 * edges with a ConstraintSet. Children that hold their own children are rendered by recursive
 * calls, and each result is nested as a single child view. URL backgrounds load later: an
 * ImageLoadTask is posted to a main-looper Handler and, when it runs, reads the image loader from
 * the static field assigned at the start of the render.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.Utils;
import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.CornerPathEffect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Holds only static state, so every render shares one handler, context, base URL and image loader.
 * Each call to renderSkin overwrites the last three, and ImageLoadTasks already posted read
 * whichever image loader is current when they finally run.
 */
class SkinRenderer {
    private static final String TAG = SkinRenderer.class.getSimpleName();
    /**
     * Guards the body of renderSkin together with the class monitor taken by synchronized. Both
     * monitors are reentrant, so the recursive calls made for nested widgets enter them again on
     * the same thread without blocking.
     */
    private static volatile Object lock = new Object();
    /**
     * Created once, on the first render, and bound to the main looper. Image load requests are
     * posted through it, so they run on the main thread instead of inside the render loop.
     */
    private static Handler mHandler;
    /**
     * Context of the latest render. The Base64 branch takes its Resources from here rather than
     * from the context argument; during a single call both refer to the same object.
     */
    private static Context mContext;
    /**
     * Prefix joined to asset URLs that don't contain "http". It is also copied into every child
     * widget's assetBaseUrl field before that child is rendered.
     */
    private static String assetBaseUrl;

    /**
     * Read by ImageLoadTask when it runs on the main thread. It is assigned at the start of each
     * render, before any task is posted.
     */
    static ImageLoader imageLoader;

    /**
     * Returns a new full-size ConstraintLayout holding one view per renderable child of the given
     * widget, in list order. Each child's layout comes from its size, margin, padding, percent and
     * alignment values. Created controls, overlay views, timeouts, time formats and track lists
     * are registered on playerControls as the children are met. Any exception is logged, and the
     * layout is returned holding the children added so far, so the result is never null. assetId
     * is only passed down to recursive calls.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected static synchronized ViewGroup
    renderSkin(String assetId, Widget widget, Context context, PlayerControls playerControls, ImageLoader imageLoader,
               String assetUrl) {
        // Created before the lock is taken and returned even after a failure, so callers always
        // get a container that matches its parent's size.
        ConstraintLayout viewGroup = new ConstraintLayout(context);
        viewGroup.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout
                .LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));
        try {
            // The statics are written while both monitors are held, so another render cannot swap
            // the loader or base URL partway through this walk.
            synchronized (lock) {
                Log.v(TAG, "Rendering skin.." + widget);
                // Start time for the timing log. Because nested recursive renders run inside this
                // loop, their time is included.
                long renderStartedTime = System.currentTimeMillis();

                mContext = context;
                SkinRenderer.imageLoader = imageLoader;
                assetBaseUrl = assetUrl;
                // The handler is created lazily, only once. Later renders reuse it whichever
                // thread they are called from.
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
                Log.e(TAG, " widget: " + widget + ", size: " + widget.getWidgets().size());
                // Walks only direct children; grandchildren are reached through the recursive
                // renderSkin calls in the container cases. Types that aren't rendered leave view
                // null, and the null check after the switch then skips all layout work for that
                // child.
                for (int loop = 0; loop < widget.getWidgets().size(); loop++) {
                    widget.getWidgets().get(loop).assetBaseUrl = assetBaseUrl;
                    Log.v(TAG, "Rendering skin invoked.." + widget.getWidgets().get(loop).getId() + ", " + widget.getWidgets().get(loop).getWidgets().size());
                    View view = null;
                    // The type decides where the view comes from. Player controls come from
                    // playerControls factory methods, containers are new ConstraintLayouts, and
                    // labels, borders and plain widgets are new framework views.
                    switch (widget.getWidgets().get(loop).getType()) {
                        case WIDGET:
                            // A widget with children becomes a ConstraintLayout whose single child
                            // is the recursively rendered layout of those children. A leaf becomes
                            // a plain View styled by setViewProperties.
                            if (widget.getWidgets().get(loop).getWidgets().size() > 0) {
                                view = new ConstraintLayout(context);
                                ((ConstraintLayout) view).addView(renderSkin(assetId, widget.getWidgets().get(loop), context,
                                        playerControls, imageLoader, assetUrl));
                            } else if (widget.getWidgets().get(loop).getWidgets().size() == 0) {
                                view = widget.getWidgets().get(loop).setViewProperties(new View(context));
                                // Only leaf widgets set the widget autohide delay.
                                // Integer.parseInt throws NumberFormatException on text that isn't
                                // a whole number, and the outer catch then ends the render early.
                                if (widget.getWidgets().get(loop).getWidgetAutohideDelay() != null) {
                                    playerControls.setWidgetAutohideDelay(Integer.parseInt(widget.getWidgets().get(loop).getWidgetAutohideDelay()));
                                }
                            }
                            break;
                        case BUFFERING_OVERLAY:
                            // The overlay text is parsed as a whole-number timeout; null or empty
                            // text leaves the timeout unchanged. Unlike most cases,
                            // setViewProperties is not applied to this view.
                            view = playerControls.createBufferingOverlayView();
                            if (((BufferingOverlayWidget) widget.getWidgets().get(loop)).getOverlayText() != null && !((BufferingOverlayWidget) widget.getWidgets().get(loop)).getOverlayText().isEmpty()) {
                                playerControls.setOverlayTimeout(Integer.parseInt(
                                        ((BufferingOverlayWidget) widget.getWidgets().get(loop)).getOverlayText()));
                            }
                            playerControls.setBufferingOverlayView(view);
                            break;
                        case PLAY_BUTTON_OVERLAY:
                            // Shares setOverlayTimeout with the buffering overlay, so whichever of
                            // the two is rendered later sets the timeout. The styled view, not the
                            // raw one, is handed to playerControls.
                            view = playerControls.createPlayOverlayView();
                            if (((PlayOverlayWidget) widget.getWidgets().get(loop)).getTimeoutText() != null && !((PlayOverlayWidget) widget.getWidgets().get(loop)).getTimeoutText().isEmpty()) {
                                playerControls.setOverlayTimeout(Integer.parseInt(
                                        ((PlayOverlayWidget) widget.getWidgets().get(loop)).getTimeoutText()));
                            }
                            view = widget.getWidgets().get(loop).setViewProperties(view);
                            playerControls.setPlayOverlayView(view);
                            break;
                        case PA_OVERLAY:
                            // The PA overlay is a container that starts hidden (GONE) and is
                            // registered with playerControls. Its children are rendered
                            // recursively; a null or empty child list leaves it empty.
                            view = new ConstraintLayout(context);
                            Log.v(TAG, "rendering PA overlay: " + widget.getWidgets().get(loop).getId() + ", size: " + widget.getWidgets().get(loop).getWidgets().size());
                            if (widget.getWidgets().get(loop).getWidgets() != null && widget.getWidgets().get(loop).getWidgets().size() > 0) {
                                ((ConstraintLayout) view).addView(renderSkin(assetId, widget.getWidgets().get(loop), context,
                                        playerControls, imageLoader, assetUrl));
                            }
                            view.setVisibility(View.GONE);
                            playerControls.setPAOverlayView(view);
                            break;
                        case PAUSE_BUTTON:
                            // Each simple control case asks playerControls for its view, applies
                            // the widget's own properties through setViewProperties, and keeps the
                            // view that method returns.
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createPauseButton());
                            break;
                        case STOP_BUTTON:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createStopButton());
                            break;
                        case PREVIOUS_BUTTON:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createPreviousButton());
                            break;
                        case SCRUB_BAR:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createScrubBar());
                            break;
                        case NEXT_BUTTON:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createNextButton());
                            break;
                        case SKIP_ADVERTISEMENT_BUTTON:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createSkipAdvertisementButton());
                            // When the widget has children, the styled skip button is cast to
                            // ConstraintLayout. Any other view type throws ClassCastException,
                            // which ends the render through the catch below.
                            if (widget.getWidgets().get(loop).getWidgets().size() > 0) {
                                ((ConstraintLayout) view).addView(renderSkin(assetId, widget.getWidgets().get(loop), context,
                                        playerControls, imageLoader, assetUrl));
                            }
                            break;
                        case AUTOHIDE:
                            view = new ConstraintLayout(context);
                            if (widget.getWidgets().get(loop).getWidgets() != null && widget.getWidgets().get(loop).getWidgets().size() > 0) {
                                ((ConstraintLayout) view).addView(renderSkin(assetId, widget.getWidgets().get(loop), context,
                                        playerControls, imageLoader, assetUrl));
                            }
                            // Integer.parseInt is called on the delay text as given. Null or
                            // non-numeric text throws NumberFormatException and ends the render
                            // through the catch, after the autohide container was built but before
                            // it is registered.
                            playerControls.setAutohideDelay(Integer.parseInt(((AutohideWidget) widget.getWidgets().get(loop)).getDelayText()));
                            playerControls.setAutohideView(view);
                            break;
                        case VOLUME_BAR:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createVolumeBar());
                            break;
                        case SOUND_INDICATOR:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createSoundIndicator((SoundIndicatorWidget) widget.getWidgets().get(loop)));
                            break;
                        case FULLSCREEN_ENTER_BUTTON:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createFullscreenEnterButton());
                            break;
                        case FULLSCREEN_EXIT_BUTTON:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createFullscreenExitButton());
                            break;
                        case CURRENT_TIME_LABEL:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createCurrentTimeLabel());
                            // Each time label also hands its widget's format string to
                            // playerControls, alongside the label view created just before.
                            playerControls.setCurrentTimeFormat(((CurrentTimeWidget) widget.getWidgets().get(loop)).getFormat());
                            break;
                        case REMAINING_TIME_LABEL:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createRemainingTimeLabel());
                            playerControls.setRemainingTimeFormat(((RemainingTimeWidget) widget.getWidgets().get(loop)).getFormat());
                            break;
                        case DURATION_LABEL:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createDurationLabel());
                            playerControls.setDurationFormat(((DurationWidget) widget.getWidgets().get(loop)).getFormat());
                            break;
                        case LABEL:
                            Log.v(TAG, "rendering PA overlay: " + widget.getWidgets().get(loop).getId() + ", text: " + ((LabelWidget) widget.getWidgets().get(loop)).getText());
                            // The text is set after setViewProperties has styled the TextView.
                            view = widget.getWidgets().get(loop).setViewProperties(new TextView(context));
                            ((TextView) view).setText(((LabelWidget) widget.getWidgets().get(loop)).getText());
                            break;
                        case HYPERLINK_BUTTON:
                            // Hyperlink buttons are plain ImageButtons with no playerControls
                            // registration. The URL background logic below can still give them an
                            // image.
                            view = widget.getWidgets().get(loop).setViewProperties(new ImageButton(context));
                            break;
                        case PLAYBUTTON:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createPlayButton());
                            break;
                        case SUBTITLE_BUTTON:
                            ImageButton subtitleButton = playerControls.createSubtitleButton();
                            // Separate subtitle and soundtrack buttons clear the combined flag and
                            // the combined button sets it, so the last of these three types
                            // rendered decides the flag.
                            playerControls.setCombinedSoundtrackSubtitle(false);
                            // Each optional property is forwarded only when present, and the title
                            // must also be non-empty.
                            if (((SubtitleWidget) widget.getWidgets().get(loop)).getTrack() != null) {
                                Log.v(TAG, "Subtitle: " + ((SubtitleWidget) widget.getWidgets().get(loop)).getTrack());
                                playerControls.addSubtitleTrack(((SubtitleWidget) widget.getWidgets().get(loop)).getTrack().getId());
                            }
                            if (((SubtitleWidget) widget.getWidgets().get(loop)).getTitle() != null && !((SubtitleWidget) widget.getWidgets().get(loop)).getTitle().isEmpty()) {
                                Log.v(TAG, "Subtitle title: " + ((SubtitleWidget) widget.getWidgets().get(loop)).getTitle());
                                playerControls.setSubtitleListTitle(((SubtitleWidget) widget.getWidgets().get(loop)).getTitle());
                            }
                            if (((SubtitleWidget) widget.getWidgets().get(loop)).getOffLabel() != null) {
                                Log.v(TAG, "Subtitle offLabel: " + ((SubtitleWidget) widget.getWidgets().get(loop)).getOffLabel());
                                playerControls.setSubtitleOffLabel(((SubtitleWidget) widget.getWidgets().get(loop)).getOffLabel());
                            }
                            if (((SubtitleWidget) widget.getWidgets().get(loop)).getClosedCaptionLabel() != null) {
                                Log.v(TAG, "Subtitle ccLabel: " + ((SubtitleWidget) widget.getWidgets().get(loop)).getClosedCaptionLabel());
                                playerControls.setClosedCaptionLabel(((SubtitleWidget) widget.getWidgets().get(loop)).getClosedCaptionLabel());
                            }
                            view = widget.getWidgets().get(loop).setViewProperties(subtitleButton);
                            break;
                        case SOUNDTRACK_BUTTON:
                            ImageButton soundtrackButton = playerControls.createSoundtrackButton();
                            playerControls.setCombinedSoundtrackSubtitle(false);
                            if (((SoundtrackWidget) widget.getWidgets().get(loop)).getTrack() != null) {
                                Log.v(TAG, "Soundtrack: " + ((SoundtrackWidget) widget.getWidgets().get(loop)).getTrack());
                                playerControls.addSoundtrackTrack(((SoundtrackWidget) widget.getWidgets().get(loop)).getTrack().getId());
                            }
                            if (((SoundtrackWidget) widget.getWidgets().get(loop)).getTitle() != null && !((SoundtrackWidget) widget.getWidgets().get(loop)).getTitle().isEmpty()) {
                                Log.v(TAG, "Soundtrack title: " + ((SoundtrackWidget) widget.getWidgets().get(loop)).getTitle());
                                playerControls.setSoundtrackListTitle(((SoundtrackWidget) widget.getWidgets().get(loop)).getTitle());
                            }
                            view = widget.getWidgets().get(loop).setViewProperties(soundtrackButton);
                            break;
                        case SOUNDTRACK_SUBTITLE_BUTTON:
                            ImageButton soundtrackSubtitleButton = playerControls.createSoundtrackSubtitleButton();
                            playerControls.setCombinedSoundtrackSubtitle(true);
                            // The combined button registers its one track id in both the
                            // soundtrack list and the subtitle list.
                            if (((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getTrack() != null) {
                                Log.v(TAG, "Soundtrack Subtitle: " + ((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getTrack());
                                playerControls.addSoundtrackTrack(((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getTrack().getId());
                                playerControls.addSubtitleTrack(((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getTrack().getId());
                            }
                            // A non-empty combined title gates all five settings below, including
                            // the separate soundtrack and subtitle titles and labels. Those are
                            // passed on even when they are null.
                            if (((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getTitle() != null && !((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getTitle().isEmpty()) {
                                Log.v(TAG, "Soundtrack title: " + ((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getTitle());
                                playerControls.setSoundtrackSubtitleListTitle(((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getTitle());
                                playerControls.setSoundtrackListTitle(((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getSoundtrackTitle());
                                playerControls.setSubtitleListTitle(((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getSubtitleTitle());
                                playerControls.setSubtitleOffLabel(((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getOffLabel());
                                playerControls.setClosedCaptionLabel(((SoundtrackSubtitleWidget) widget.getWidgets().get(loop)).getClosedCaptionLabel());
                            }
                            view = widget.getWidgets().get(loop).setViewProperties(soundtrackSubtitleButton);
                            break;
                        case CLOSED_CAPTION_BUTTON:
                            view = widget.getWidgets().get(loop).setViewProperties(playerControls.createClosedCaptionButton());
                            break;
                        case BORDER:
                            // A border is a TextView whose background comes from its asset. URL
                            // assets are fetched here and again by the shared block below, each
                            // fetch with its own ImageTarget bound to this view.
                            view = new TextView(context);
                            if (widget.getWidgets().get(loop).getBackgroundAsset() != null &&
                                    widget.getWidgets().get(loop).getBackgroundAsset() instanceof UrlBackgroundAsset) {
                                ImageTarget target = new ImageTarget(context);
                                target.bindWidget(view, widget.getWidgets().get(loop));
                                String url = ((UrlBackgroundAsset) widget.getWidgets().get(loop).getBackgroundAsset()).getUrl();
                                // Any URL lacking the substring "http" counts as relative and is
                                // prefixed by plain concatenation. For example, base "assets/" and
                                // "bg.png" give "assets/bg.png"; no separator is inserted.
                                if (!url.contains("http") && !url.contains("https")) {
                                    url = assetBaseUrl.concat(url);
                                }
                                // Posting defers the fetch to the main thread. When renderSkin
                                // itself runs there, the load starts only after this call returns.
                                mHandler.post(new ImageLoadTask(url, target));

                            } else if (widget.getWidgets().get(loop).getBackgroundAsset() != null &&
                                    widget.getWidgets().get(loop).getBackgroundAsset() instanceof Base64BackgroundAsset) {
                                // Base64.decode throws IllegalArgumentException on malformed data,
                                // which ends the render through the catch. decodeByteArray returns
                                // null for bytes that aren't an image, and then the background is
                                // left as it was.
                                byte[] decodedString = Base64.decode(
                                        ((Base64BackgroundAsset) widget.getWidgets().get(loop).getBackgroundAsset()).getData(), Base64.DEFAULT);
                                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                if (decodedByte != null) {
                                    view.setBackground(new BitmapDrawable(mContext.getResources(), decodedByte));
                                }
                            }
                            break;
                        // Unlisted types leave view null and add nothing to the layout.
                        default:
                            break;
                    }
                    if (view != null) {

                        // ConstraintSet addresses views by id, so each view gets its id from the
                        // generator before it is added and constrained.
                        view.setId(ViewIdGenerator.getSequenceNumber());

                        // instanceof is false for null, so a widget without a background skips
                        // every branch of this chain.
                        if (widget.getWidgets().get(loop).getBackgroundAsset() != null &&
                                widget.getWidgets().get(loop).getBackgroundAsset() instanceof UrlBackgroundAsset) {
                            ImageTarget target = new ImageTarget(context);
                            target.bindWidget(view, widget.getWidgets().get(loop));
                            String url = ((UrlBackgroundAsset) widget.getWidgets().get(loop).getBackgroundAsset()).getUrl();
                            if (!url.contains("http") && !url.contains("https")) {
                                url = assetBaseUrl.concat(url);
                            }
                            mHandler.post(new ImageLoadTask(url, target));

                        } else if (widget.getWidgets().get(loop).getBackgroundAsset() != null &&
                                widget.getWidgets().get(loop).getBackgroundAsset() instanceof Base64BackgroundAsset) {
                            // Base64 backgrounds are only applied in the BORDER case

                        } else if (widget.getWidgets().get(loop).getBackgroundAsset() instanceof ColorBackgroundAsset) {
                            // Solid colours become a rectangle ShapeDrawable. The corner radius,
                            // intrinsic width and intrinsic height are converted to device size
                            // and applied only when they are positive.
                            ShapeDrawable drawable = new ShapeDrawable(new RectShape());
                            drawable.getPaint().setColor(((ColorBackgroundAsset) widget.getWidgets().get(loop).
                                    getBackgroundAsset()).getColor());


                            if (((ColorBackgroundAsset) widget.getWidgets().get(loop).getBackgroundAsset()).getCornerRadius() > 0) {
                                // CornerPathEffect rounds the corners of the drawn rectangle path
                                // with the converted radius.
                                drawable.getPaint().setPathEffect(new CornerPathEffect(Utils.convertSizeToDeviceDependent(
                                        ((ColorBackgroundAsset) widget.getWidgets().get(loop).
                                                getBackgroundAsset()).getCornerRadius(), context)));
                            }
                            if (((ColorBackgroundAsset) widget.getWidgets().get(loop).getBackgroundAsset()).getWidth() > 0) {
                                drawable.setIntrinsicWidth(Utils.convertSizeToDeviceDependent(
                                        ((ColorBackgroundAsset) widget.getWidgets().get(loop).
                                                getBackgroundAsset()).getWidth(), context));
                            }
                            if (((ColorBackgroundAsset) widget.getWidgets().get(loop).getBackgroundAsset()).getHeight() > 0) {
                                drawable.setIntrinsicHeight(Utils.convertSizeToDeviceDependent(
                                        ((ColorBackgroundAsset) widget.getWidgets().get(loop).
                                                getBackgroundAsset()).getHeight(), context));
                            }
                            view.setLayoutParams(new ViewGroup.LayoutParams(Utils.convertSizeToDeviceDependent(
                                    ((ColorBackgroundAsset) widget.getWidgets().get(loop).
                                            getBackgroundAsset()).getWidth(), context),
                                    Utils.convertSizeToDeviceDependent(((ColorBackgroundAsset) widget.getWidgets().get(loop).
                                            getBackgroundAsset()).getHeight(), context)));
                            widget.getWidgets().get(loop).setBackDrawable(view, drawable);


                        } else if (widget.getWidgets().get(loop).getBackgroundAsset() instanceof GradientBackgroundAsset) {
                            // GradientDrawable receives at least two slots, one for each color. With
                            // a single color, the second slot stays 0, which is transparent black.
                            int[] gradientColors = new int[Math.max(2, ((GradientBackgroundAsset)
                                    widget.getWidgets().get(loop).getBackgroundAsset()).getColors().size())];
                            // Copies the colour list into the int array that GradientDrawable
                            // expects.
                            for (int colorLoop = 0; colorLoop < ((GradientBackgroundAsset)
                                    widget.getWidgets().get(loop).getBackgroundAsset()).getColors().size(); colorLoop++) {
                                gradientColors[colorLoop] = ((GradientBackgroundAsset)
                                        widget.getWidgets().get(loop).getBackgroundAsset()).getColors().get(colorLoop);
                            }
                            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors);
                            // The direction value is passed straight through as GradientDrawable's
                            // gradient type, which selects among its linear, radial and sweep
                            // constants.
                            drawable.setGradientType(((GradientBackgroundAsset)
                                    widget.getWidgets().get(loop).getBackgroundAsset()).getDirection());
                            if (((GradientBackgroundAsset)
                                    widget.getWidgets().get(loop).getBackgroundAsset()).getCornerRadii() != null) {
                                // All radii are copied, but only the first is used, as one radius
                                // for all four corners. An empty list makes cornerRadii[0] throw
                                // ArrayIndexOutOfBoundsException, which ends the render through
                                // the catch.
                                float[] cornerRadii = new float[((GradientBackgroundAsset)
                                        widget.getWidgets().get(loop).getBackgroundAsset()).getCornerRadii().size()];
                                for (int cornerLoop = 0; cornerLoop < ((GradientBackgroundAsset)
                                        widget.getWidgets().get(loop).getBackgroundAsset()).getCornerRadii().size(); cornerLoop++) {
                                    cornerRadii[cornerLoop] = ((GradientBackgroundAsset)
                                            widget.getWidgets().get(loop).getBackgroundAsset()).getCornerRadii().get(cornerLoop);
                                }
                                drawable.setCornerRadius(cornerRadii[0]);
                            }
                            widget.getWidgets().get(loop).setBackDrawable(view, drawable);
                        }

                        // Size defaults to MATCH_PARENT (-1). Any non-negative width or height,
                        // zero included, is converted to device pixels instead.
                        int  widgetWidth = ConstraintLayout.LayoutParams.MATCH_PARENT;
                        int  widgetHeight = ConstraintLayout.LayoutParams.MATCH_PARENT;
                        if(widget.getWidgets().get(loop).getWidth() >= 0) {
                            widgetWidth = Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getWidth(), context);
                        }
                        if(widget.getWidgets().get(loop).getHeight() >= 0) {
                            widgetHeight = Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getHeight(), context);
                        }
                        ConstraintLayout.LayoutParams param = new ConstraintLayout.LayoutParams(widgetWidth, widgetHeight);
                        Log.i(TAG, "Widget:" + widget.getWidgets().get(loop).getType() +
                                " Before Setting layout height: " + widget.getWidgets().get(loop).getHeight() +
                                ", width: " + widget.getWidgets().get(loop).getWidth() +
                                ", Top: " + widget.getWidgets().get(loop).getTop() +
                                ", Left: " + widget.getWidgets().get(loop).getLeft() +
                                ", Right: " + widget.getWidgets().get(loop).getRight() +
                                ", Bottom: " + widget.getWidgets().get(loop).getBottom() +
                                ", percent width" + widget.getWidgets().get(loop).getPercentWidth() +
                                ", percent height: " + widget.getWidgets().get(loop).getPercentHeight() +
                                ", paddingTop" + widget.getWidgets().get(loop).getPaddingTop() +
                                ", paddingLeft: " + widget.getWidgets().get(loop).getPaddingLeft() +
                                ", paddingRight: " + widget.getWidgets().get(loop).getPaddingRight() +
                                ", paddingBottom: " + widget.getWidgets().get(loop).getPaddingBottom() +
                                ", Background Asset: " + widget.getWidgets().get(loop).getBackgroundAsset()
                                + " , accessibilityLabel " + widget.getWidgets().get(loop).getAccessibilityLabel()
                                + " horizontal alignment " + widget.getWidgets().get(loop).getHorAlignment()
                                + " Vertical alignment " + widget.getWidgets().get(loop).getVerticalAlignment());
                        // Non-negative margins are converted to device pixels, while negative ones
                        // are stored raw; a left of -1 stays a margin of -1. A negative margin
                        // also acts below as the signal to wrap content when no width or height is
                        // given.
                        if(widget.getWidgets().get(loop).getLeft() >= 0) {
                            param.leftMargin = Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getLeft(), context);
                        } else {
                            param.leftMargin = widget.getWidgets().get(loop).getLeft();
                        }
                        if(widget.getWidgets().get(loop).getTop() >= 0) {
                            param.topMargin = Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getTop(), context);
                        } else {
                            param.topMargin = widget.getWidgets().get(loop).getTop();
                        }
                        if(widget.getWidgets().get(loop).getRight() >= 0) {
                            param.rightMargin = Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getRight(), context);
                        } else {
                            param.rightMargin = widget.getWidgets().get(loop).getRight();
                        }
                        if(widget.getWidgets().get(loop).getBottom() >= 0) {
                            param.bottomMargin = Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getBottom(), context);
                        } else {
                            param.bottomMargin = widget.getWidgets().get(loop).getBottom();
                        }
                        // Sides with a positive padding add the converted value to the view's
                        // existing padding; every other side is set to 0, clearing any padding the
                        // view had. For example, an existing left padding of 8 with a widget
                        // padding of 4 gives 8 plus the converted 4.
                        int paddingLeft = 0, paddingTop = 0, paddingRight = 0, paddingBottom = 0;
                        if(widget.getWidgets().get(loop).getPaddingLeft() > 0) {
                            paddingLeft = view.getPaddingLeft() + Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getPaddingLeft(), context);
                        }
                        if(widget.getWidgets().get(loop).getPaddingTop() > 0) {
                            paddingTop = view.getPaddingTop() + Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getPaddingTop(), context);
                        }
                        if(widget.getWidgets().get(loop).getPaddingRight() > 0) {
                            paddingRight = view.getPaddingRight() + Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getPaddingRight(), context);
                        }
                        if(widget.getWidgets().get(loop).getPaddingBottom() > 0) {
                            paddingBottom = view.getPaddingBottom() + Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getPaddingBottom(), context);
                        }
                        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                        // The accessibility label becomes the content description, and a null
                        // label leaves none.
                        view.setContentDescription(widget.getWidgets().get(loop).getAccessibilityLabel());
                        // Width is chosen in this order: a percent width (50 gives
                        // matchConstraintPercentWidth 0.5); else a positive width, stored in
                        // matchConstraintDefaultWidth; else WRAP_CONTENT when the left or right
                        // margin is negative. Otherwise the width computed above stays.
                        if(widget.getWidgets().get(loop).getPercentWidth() > 0) {
                            param.matchConstraintPercentWidth =  (float)widget.getWidgets().get(loop).getPercentWidth()/(float)100;
                        } else if(widget.getWidgets().get(loop).getWidth() > 0) {
                            param.matchConstraintDefaultWidth =  Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getWidth(), context);
                        } else if(widget.getWidgets().get(loop).getLeft() < 0 || widget.getWidgets().get(loop).getRight() < 0) {
                            param.width =  ViewGroup.LayoutParams.WRAP_CONTENT; //no width percentage or width given: wrap content
                        }
                        Log.v(TAG, "% Width: " + param.matchConstraintPercentWidth + ", width" + param.matchConstraintDefaultWidth);
                        // Height follows the same order, except that a positive height goes
                        // straight into param.height. For example, with percent 0, height 0 and
                        // top -1, the height set from the converted 0 above becomes WRAP_CONTENT.
                        if(widget.getWidgets().get(loop).getPercentHeight() > 0) {
                            param.matchConstraintPercentHeight = (float) widget.getWidgets().get(loop).getPercentHeight() / (float) 100;
                        } else if(widget.getWidgets().get(loop).getHeight() > 0) {
                            param.height =  Utils.convertSizeToDeviceDependent(widget.getWidgets().get(loop).getHeight(), context);
                        } else if(widget.getWidgets().get(loop).getTop() < 0 || widget.getWidgets().get(loop).getBottom() < 0) {
                            param.height =  ViewGroup.LayoutParams.WRAP_CONTENT;  //no height percentage or height given: wrap content
                        }
                        Log.v(TAG, "% Height: " + param.matchConstraintPercentHeight + ", height" + param.matchConstraintDefaultHeight);

                        // validate() lets ConstraintLayout recompute its internal state from the
                        // fields set above before the params are used.
                        param.validate();
                        Log.v(TAG, "Adding to parent... " + widget.getWidgets().get(loop).getType() + ", with children.." + viewGroup.getChildCount());
                        // A view can have only one parent, and addView throws
                        // IllegalStateException otherwise, so a view that is already attached is
                        // detached first.
                        if(view.getParent() != null) {
                            ((ViewGroup)view.getParent()).removeView(view);
                        }
                        viewGroup.addView(view, param);
                        // Cloning after addView captures the new view along with its earlier
                        // siblings, so applying the set keeps the siblings' constraints as well.
                        ConstraintSet constraintSet = new ConstraintSet();
                        constraintSet.clone(viewGroup);
                        // LEFT or RIGHT pins one edge with its margin, and CENTRE pins both edges
                        // so ConstraintLayout centres the view between them. Any other alignment
                        // adds no horizontal constraint.
                        if(widget.getWidgets().get(loop).getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.LEFT){
                            constraintSet.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID,
                                    ConstraintSet.LEFT, param.leftMargin);
                        } else if(widget.getWidgets().get(loop).getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.RIGHT){
                            constraintSet.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                                    ConstraintSet.RIGHT, param.rightMargin);
                        } else if(widget.getWidgets().get(loop).getHorAlignment() == Widget.HORIZONTAL_ALIGNMENT.CENTRE){
                            constraintSet.connect(view.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID,
                                    ConstraintSet.LEFT, param.leftMargin);
                            constraintSet.connect(view.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID,
                                    ConstraintSet.RIGHT, param.rightMargin);
                        }

                        // Vertical alignment follows the same pattern, using the top and bottom
                        // margins.
                        if(widget.getWidgets().get(loop).getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.TOP){
                            constraintSet.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                                    ConstraintSet.TOP, param.topMargin);
                        } else if(widget.getWidgets().get(loop).getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.BOTTOM){
                            constraintSet.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                                    ConstraintSet.BOTTOM, param.bottomMargin);
                        } else if(widget.getWidgets().get(loop).getVerticalAlignment() == Widget.VERTICAL_ALIGNMENT.CENTRE){
                            constraintSet.connect(view.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                                    ConstraintSet.TOP, param.topMargin);
                            constraintSet.connect(view.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                                    ConstraintSet.BOTTOM, param.bottomMargin);
                        }
                        // applyTo writes the collected constraints back onto the layout's
                        // children.
                        constraintSet.applyTo(viewGroup);
                        // Every added view requests focus in turn, so the last focusable one in
                        // the loop ends up holding it.
                        view.requestFocus();
                    }
                    // These logs run once per child, whether or not that child produced a view.
                    Log.v(TAG, "Rendering returning view... " + viewGroup + ", with children.." + viewGroup.getChildCount());
                    Log.i(TAG, "Rendering view time... " + (System.currentTimeMillis() - renderStartedTime));
                }
            }
        } catch (Exception e) {
            // Any failure, including the parse and cast errors from the cases above, is only
            // logged. The loop stops there and the partly filled layout is returned.
            Log.exception(e);
            Log.e(TAG, "Error occurred while rendering. " + e.getMessage());
        }
        return viewGroup;
    }
}
