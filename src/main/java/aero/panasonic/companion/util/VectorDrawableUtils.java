/*
 * Builds drawables from vector resources through VectorDrawableCompat. An overload also tints the
 * result with a colour resource.
 */
package aero.panasonic.companion.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Loads vector drawables on every API level, optionally tinted.
 */
public final class VectorDrawableUtils {
    private VectorDrawableUtils() {
    }

    public static Drawable createVectorDrawable(Context context, @DrawableRes int drawableRes) {
        return VectorDrawableCompat.create(context.getResources(), drawableRes, context.getTheme());
    }

    public static Drawable createVectorDrawable(Context context, @DrawableRes int drawableRes, @ColorRes int colorRes) {
        // wrap lets setTint work on older API levels. mutate gives this drawable its own state, so
        // the tint doesn't reach other drawables loaded from the same resource.
        Drawable drawable = DrawableCompat.wrap(createVectorDrawable(context, drawableRes)).mutate();
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }
}
