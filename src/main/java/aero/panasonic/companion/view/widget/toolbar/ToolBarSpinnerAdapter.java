package aero.panasonic.companion.view.widget.toolbar;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The sections of the toolbar's spinner, with the selected one marked.
 */
public class ToolBarSpinnerAdapter extends ArrayAdapter<String> {
    private int selectedPosition;

    public ToolBarSpinnerAdapter(Context context, List<String> titles) {
        super(context, android.R.layout.simple_spinner_dropdown_item, titles);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
