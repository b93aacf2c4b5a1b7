package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.view.stringresolver.StringSource;

/**
 * A settings row that opens a URL in the browser.
 */
public class BrowserLaunchInfoItem implements InfoItem {
    public final StringSource label;
    public final StringSource url;

    public BrowserLaunchInfoItem(StringSource label, StringSource url) {
        this.label = label;
        this.url = url;
    }
}
