package aero.panasonic.companion.view.widget.toolbar;

import aero.panasonic.companion.view.chrome.ChromeDelegate;

import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.AdapterView;

/**
 * The toolbar's section spinner of a screen: once it has an adapter, it shows in the action bar
 * in place of the title.
 */
public class NavToolbarDelegate {
    private final ChromeDelegate chromeDelegate;
    private AppCompatSpinner sectionSpinner;

    public NavToolbarDelegate(ChromeDelegate chromeDelegate) {
        this.chromeDelegate = chromeDelegate;
    }

    public void setSectionSpinnerAdapter(ToolBarSpinnerAdapter sectionSpinnerAdapter) {
        ActionBar actionBar = chromeDelegate.getActivity().getSupportActionBar();
        if (sectionSpinner == null) {
            sectionSpinner = new AppCompatSpinner(actionBar.getThemedContext());
            actionBar.setCustomView(sectionSpinner);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }
        sectionSpinner.setAdapter(sectionSpinnerAdapter);
    }

    /**
     * The spinner first moves to the adapter's selected position, so the listener hears that
     * section first. That first selection comes while the spinner is measured, before it has the
     * section's view, so the listener gets the spinner as the view then.
     */
    public void setSectionSpinnerOnItemSelectedListener(final AdapterView.OnItemSelectedListener onItemSelectedListener) {
        sectionSpinner.setSelection(((ToolBarSpinnerAdapter) sectionSpinner.getAdapter()).getSelectedPosition());
        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onItemSelectedListener.onItemSelected(parent, view != null ? view : parent, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                onItemSelectedListener.onNothingSelected(parent);
            }
        });
    }
}
