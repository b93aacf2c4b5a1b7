package aero.panasonic.companion.view.entertainment.livetv;

import aero.panasonic.companion.configuration.EpgScreenIntentDefinition;
import aero.panasonic.companion.view.BaseActivity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen that the component injects and the menu opens; it shows the base chrome only.
 */
public class EpgActivity extends BaseActivity {
    public static Intent createIntent(Context context, EpgScreenIntentDefinition definition) {
        return new Intent(context, EpgActivity.class);
    }
}
