package aero.panasonic.companion.view.favorites;

import android.support.v4.app.DialogFragment;

/**
 * A dialog that the component injects; it adds no view of its own.
 */
public class FavoriteSyncDialogFragment extends DialogFragment {
}
