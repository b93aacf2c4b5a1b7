package aero.panasonic.companion.view.favorites.v2;

import aero.panasonic.companion.configuration.FavoritesScreenIntentDefinition;
import aero.panasonic.companion.view.BaseActivity;

import android.content.Context;
import android.content.Intent;

/**
 * The favorites screen.
 */
public class FavoritesActivity extends BaseActivity {
    public static Intent createIntent(Context context, FavoritesScreenIntentDefinition definition) {
        return new Intent(context, FavoritesActivity.class);
    }
}
