package aero.panasonic.companion.view.pairing;

import android.support.v4.app.DialogFragment;

/**
 * A dialog that the component injects; it adds no view of its own.
 */
public class PairingDialogFragment extends DialogFragment {
}
