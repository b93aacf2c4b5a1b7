package aero.panasonic.companion.view.config;

import android.support.annotation.StringRes;

/**
 * The categories of the favorites screen.
 */
public class FavoritesConfiguration {

    public enum Type {MOVIE, GAME, TV_EPISODE, AUDIOBOOK, MUSIC}

    /**
     * A favorites category: its label and the media types it collects.
     */
    public static class FavoritesCategory {
        public final int titleRes;
        public final Type[] types;

        public FavoritesCategory(@StringRes int titleRes, Type[] types) {
            this.titleRes = titleRes;
            this.types = types;
        }
    }
}
