/*
 * Holds a pairing presenter and the view it draws into, and each update call asks the presenter to
 * present that same view again.
 */
package aero.panasonic;

import aero.panasonic.companion.view.widget.navdrawer.PairUiStateView;
import aero.panasonic.companion.view.widget.navdrawer.PedPairingPresenter;

import android.support.v7.app.AppCompatActivity;

/**
 * Keeps a screen's pairing view up to date.
 */
public class PairUiHelper {
    private final AppCompatActivity activity;
    private final PedPairingPresenter presenter;
    private final PairUiStateView view;

    public PairUiHelper(AppCompatActivity activity, PedPairingPresenter presenter, PairUiStateView view) {
        this.activity = activity;
        this.presenter = presenter;
        this.view = view;
    }

    /**
     * Nothing is cached here, so every call repeats the presentation in full and may be made as
     * often as needed.
     */
    public void update() {
        presenter.present(view);
    }
}
