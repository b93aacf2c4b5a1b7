/*
 * Lists section titles in a spinner with the platform's simple item layouts and keeps one selected
 * position. NavToolbarDelegate reads that position for the spinner's first selection, and the
 * drop-down marks it checked.
 */
package aero.panasonic.companion.view.widget.toolbar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

/**
 * The sections of the toolbar's spinner, with the selected one checked when the drop-down opens.
 */
public class ToolBarSpinnerAdapter extends ArrayAdapter<String> {
    private int selectedPosition;

    public ToolBarSpinnerAdapter(Context context, List<String> titles) {
        super(context, android.R.layout.simple_spinner_item, titles);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CheckedTextView view = (CheckedTextView) super.getDropDownView(position, convertView, parent);
        // Also clears the check on every other row, since convertView may be a recycled row that
        // was checked before.
        view.setChecked(position == selectedPosition);
        return view;
    }
}
