package aero.panasonic.companion.view.stringresolver;

import android.support.annotation.StringRes;

/**
 * A text given as a string resource.
 */
public class ResourceStringSource implements StringSource {
    final int resId;

    public ResourceStringSource(@StringRes int resId) {
        this.resId = resId;
    }
}
