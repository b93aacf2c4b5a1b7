package aero.panasonic.companion.view.chrome;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import javax.inject.Inject;

/**
 * Makes a screen's frame.
 */
public class ChromeDelegateFactory {
    @Inject
    public ChromeDelegateFactory() {
    }

    public ChromeDelegate create(Activity activity) {
        return new ChromeDelegate((AppCompatActivity) activity);
    }
}
