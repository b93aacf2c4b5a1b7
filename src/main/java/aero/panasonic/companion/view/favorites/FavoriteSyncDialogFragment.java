/*
 * Shows a two-button alert: the positive button starts a favorites sync on the io scheduler with
 * errors completed silently, and the negative button only dismisses.
 */
package aero.panasonic.companion.view.favorites;

import aero.panasonic.companion.R;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.domain.favorites.SyncFavorites;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import javax.inject.Inject;

import io.reactivex.schedulers.Schedulers;

/**
 * Asks before syncing the favorites of this device and of the paired seat, so that both hold all
 * of them.
 */
public class FavoriteSyncDialogFragment extends DialogFragment {
    @Inject SyncFavorites syncFavorites;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injects before super.onCreate so syncFavorites is set before the dialog is built.
        ContainerManager.getInstance().getComponent().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The sync subscription isn't kept, so the sync continues after the dialog closes, and a
        // failure ends it without any message.
        return new AlertDialog.Builder(requireContext())
                .setMessage(R.string.pacm_favorites_sync_message)
                .setPositiveButton(R.string.pacm_favorites_sync,
                        (dialog, which) -> syncFavorites.invoke().subscribeOn(Schedulers.io()).onErrorComplete().subscribe())
                .setNegativeButton(R.string.pacm_not_now, null)
                .create();
    }
}
