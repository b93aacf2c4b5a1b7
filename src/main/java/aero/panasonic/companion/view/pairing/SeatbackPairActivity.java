/*
 * The screen injects its PairingManager, inflates a layout holding the keypad fragment and the
 * Pair button, and sends the typed code when Pair is tapped. pair hides the last error and
 * disables the button until the manager answers through its callback. Only one request from the
 * button is therefore out at a time.
 */
package aero.panasonic.companion.view.pairing;

import aero.panasonic.companion.R;
import aero.panasonic.companion.connectivity.PairingManager;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.inflight.services.seatpairing.SeatPairingV1;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import javax.inject.Inject;

/**
 * Pairs this device with the seat: the passenger types the pairing code that the seat's screen
 * shows on the keypad and taps Pair. Once paired the screen closes; a refused code is told with
 * its error and cleared.
 */
public class SeatbackPairActivity extends BaseActivity {
    @Inject PairingManager pairingManager;

    private PairingKeypadFragment keypad;
    private TextView errorView;
    private View pairButton;

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        // Injection happens before the click listener is set, so pairingManager is ready before
        // pair can run.
        ContainerManager.getInstance().getComponent().inject(this);
        setTitle(R.string.pacm_pair_with_seat);
        setContentView(R.layout.pacm_activity_seatback_pair);
        keypad = (PairingKeypadFragment) getSupportFragmentManager().findFragmentById(R.id.pacm_pairing_keypad);
        errorView = findViewById(R.id.pacm_pairing_error);
        pairButton = findViewById(R.id.pacm_pair_button);
        pairButton.setOnClickListener(v -> pair());
    }

    private void pair() {
        errorView.setVisibility(View.GONE);
        pairButton.setEnabled(false);
        // The code is sent as typed, even when empty; the manager's answer decides the outcome.
        pairingManager.pair(keypad.getPairingCode(), new PairingManager.PairCallback() {
            @Override
            public void onPaired() {
                Toast.makeText(SeatbackPairActivity.this, R.string.pacm_paired, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(SeatPairingV1.Error error) {
                // The button is re-enabled only on failure, because success finishes the screen.
                pairButton.setEnabled(true);
                keypad.setPairingCode("");
                // Invalid-code and connection errors each have their own message; any other value,
                // null included, gets the generic one.
                errorView.setText(error == SeatPairingV1.Error.ERROR_INVALID_PAIRING_CODE ? R.string.pacm_pairing_error_invalid_code
                        : error == SeatPairingV1.Error.ERROR_CONNECTION ? R.string.pacm_pairing_error_connection : R.string.pacm_error);
                errorView.setVisibility(View.VISIBLE);
            }
        });
    }
}
