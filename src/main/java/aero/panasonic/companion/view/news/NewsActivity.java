package aero.panasonic.companion.view.news;

import aero.panasonic.companion.configuration.NewsScreenIntentDefinition;
import aero.panasonic.companion.view.BaseActivity;
import android.content.Context;
import android.content.Intent;

/**
 * A screen that the component injects and the menu opens; it shows the base chrome only.
 */
public class NewsActivity extends BaseActivity {
    public static Intent createIntent(Context context, NewsScreenIntentDefinition definition) {
        return new Intent(context, NewsActivity.class);
    }
}
