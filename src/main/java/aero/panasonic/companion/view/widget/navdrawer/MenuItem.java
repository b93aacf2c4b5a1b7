package aero.panasonic.companion.view.widget.navdrawer;

import android.content.Intent;

/**
 * An entry of the nav drawer's menu: its title and the screen it opens.
 */
public class MenuItem {

    /**
     * What a menu item opens; TargetScreenIntentInflator turns it into an intent.
     */
    public interface TargetScreenIntentDefinition {
    }

    /**
     * A menu item as the configuration or the aircraft gives it.
     */
    public static class Definition {
        public final String title;
        public final TargetScreenIntentDefinition target;

        public Definition(String title, TargetScreenIntentDefinition target) {
            this.title = title;
            this.target = target;
        }
    }

    private final String title;
    private final Intent intent;

    public MenuItem(String title, Intent intent) {
        this.title = title;
        this.intent = intent;
    }

    public String getTitle() {
        return title;
    }

    public Intent getIntent() {
        return intent;
    }
}
