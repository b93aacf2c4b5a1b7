/*
 * Reads the pairing state from PairingManager on each present call and pushes it to the given
 * view, caching nothing between calls.
 */
package aero.panasonic.companion.view.widget.navdrawer;

import aero.panasonic.companion.connectivity.PairingManager;

import javax.inject.Inject;

/**
 * Tells a pairing view whether the seat is paired.
 */
public class PedPairingPresenter {
    private final PairingManager pairingManager;

    @Inject
    public PedPairingPresenter(PairingManager pairingManager) {
        this.pairingManager = pairingManager;
    }

    public void present(PairUiStateView view) {
        view.showPaired(pairingManager.isPaired());
    }
}
