/*
 * Builds the keypad in code inside the inflated layout and keeps the typed code as a string that
 * the text view mirrors. Every key calls setPairingCode, which updates both the string and the
 * text view. The hosting screen reads the code through getPairingCode and clears it through
 * setPairingCode.
 */
package aero.panasonic.companion.view.pairing;

import aero.panasonic.companion.R;
import aero.panasonic.companion.view.BaseFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.TextView;

/**
 * The keypad on which the passenger types the pairing code that the seat's screen shows: the
 * digits, Clear and Delete, above them the code typed so far.
 */
public class PairingKeypadFragment extends BaseFragment {
    private TextView codeView;
    /**
     * Starts empty; only the keys and setPairingCode change it.
     */
    private String pairingCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pacm_fragment_pairing_keypad, container, false);
        codeView = view.findViewById(R.id.pacm_pairing_code);
        GridLayout keys = view.findViewById(R.id.pacm_pairing_keys);
        // Because the keys are added in this order, the grid fills as 1 to 9, then Clear, 0 and
        // Delete.
        for (char digit = '1'; digit <= '9'; digit++) {
            addDigitKey(keys, digit);
        }
        addKey(keys, getString(R.string.pacm_clear), v -> setPairingCode(""));
        addDigitKey(keys, '0');
        addKey(keys, getString(R.string.pacm_delete),
                v -> setPairingCode(pairingCode.substring(0, Math.max(0, pairingCode.length() - 1))));
        return view;
    }

    private void addDigitKey(GridLayout keys, final char digit) {
        addKey(keys, String.valueOf(digit), v -> setPairingCode(pairingCode + digit));
    }

    private void addKey(GridLayout keys, String text, View.OnClickListener onClick) {
        Button key = new Button(getContext());
        key.setText(text);
        key.setOnClickListener(onClick);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        // Width 0 with a column weight of 1 makes the columns split the row's width equally,
        // whatever the length of each label.
        params.width = 0;
        keys.addView(key, params);
    }

    public String getPairingCode() {
        return pairingCode;
    }

    public void setPairingCode(String pairingCode) {
        this.pairingCode = pairingCode;
        // Needs onCreateView to have run, since codeView is null before that.
        codeView.setText(pairingCode);
    }
}
