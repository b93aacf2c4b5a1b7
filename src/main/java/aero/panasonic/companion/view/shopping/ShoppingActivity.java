package aero.panasonic.companion.view.shopping;

import aero.panasonic.companion.configuration.ShoppingScreenIntentDefinition;
import aero.panasonic.companion.view.BaseActivity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen that the component injects and the menu opens; it shows the base chrome only.
 */
public class ShoppingActivity extends BaseActivity {
    public static Intent createIntent(Context context, ShoppingScreenIntentDefinition definition) {
        return new Intent(context, ShoppingActivity.class);
    }
}
