/*
 * Loader callback for one widget's background image: the bitmap is wrapped in a BitmapDrawable
 * built with the context's resources and handed to the widget for the bound view.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.volley.toolbox.ImageLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Puts a loaded image behind the view of its widget.
 */
final class ImageTarget implements ImageLoader.ImageListener {
    private final Context context;
    private View view;
    private Widget widget;

    ImageTarget(Context context) {
        this.context = context;
    }

    /**
     * Must be called before the response arrives, since onResponse uses both fields.
     */
    void bindWidget(View view, Widget widget) {
        this.view = view;
        this.widget = widget;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        widget.setBackDrawable(view, new BitmapDrawable(context.getResources(), bitmap));
    }

    /**
     * A failure leaves the view's background unchanged.
     */
    @Override
    public void onErrorResponse() {
    }
}
