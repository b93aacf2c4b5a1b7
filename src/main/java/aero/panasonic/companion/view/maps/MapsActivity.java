package aero.panasonic.companion.view.maps;

import aero.panasonic.companion.configuration.MapScreenIntentDefinition;
import aero.panasonic.companion.view.BaseActivity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen that the component injects and the menu opens; it shows the base chrome only.
 */
public class MapsActivity extends BaseActivity {
    public static Intent createIntent(Context context, MapScreenIntentDefinition definition) {
        return new Intent(context, MapsActivity.class);
    }
}
