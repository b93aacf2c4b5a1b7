package aero.panasonic.companion.view.widget.toolbar;

import aero.panasonic.companion.view.chrome.ChromeDelegate;

import javax.inject.Inject;

/**
 * Makes the toolbar delegate of a screen's frame.
 */
public class NavToolbarDelegateFactory {
    @Inject
    public NavToolbarDelegateFactory() {
    }

    public NavToolbarDelegate create(ChromeDelegate chromeDelegate) {
        return new NavToolbarDelegate(chromeDelegate);
    }
}
