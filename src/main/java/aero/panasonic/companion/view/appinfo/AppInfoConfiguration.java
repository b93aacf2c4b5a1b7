/*
 * A Serializable holder for the settings rows and title, passed to AppInfoActivity as an intent
 * extra.
 */
package aero.panasonic.companion.view.appinfo;

import aero.panasonic.companion.view.stringresolver.StringSource;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings screen's rows, in order, and its title.
 */
public class AppInfoConfiguration implements Serializable {
    public final List<InfoItem> items;
    public final StringSource title;

    public AppInfoConfiguration(List<? extends InfoItem> items, StringSource title) {
        // Copied into a new list, so later changes to the caller's list don't reach these rows.
        this.items = new ArrayList<>(items);
        this.title = title;
    }
}
