package aero.panasonic.companion.view.widget.toolbar;

import aero.panasonic.companion.view.chrome.ChromeDelegate;

import android.widget.AdapterView;

/**
 * The toolbar's section spinner of a screen.
 */
public class NavToolbarDelegate {
    private final ChromeDelegate chromeDelegate;
    private ToolBarSpinnerAdapter sectionSpinnerAdapter;
    private AdapterView.OnItemSelectedListener onItemSelectedListener;

    public NavToolbarDelegate(ChromeDelegate chromeDelegate) {
        this.chromeDelegate = chromeDelegate;
    }

    public void setSectionSpinnerAdapter(ToolBarSpinnerAdapter sectionSpinnerAdapter) {
        this.sectionSpinnerAdapter = sectionSpinnerAdapter;
    }

    public void setSectionSpinnerOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }
}
