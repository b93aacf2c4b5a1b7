package aero.panasonic.companion.view.widget.navdrawer;

/**
 * Shows whether this device is paired with the seat.
 */
public interface PairUiStateView {
    void showPaired(boolean paired);
}
