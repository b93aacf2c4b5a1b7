package aero.panasonic.companion.view.flights;

import aero.panasonic.companion.view.BaseFragment;

/**
 * A fragment that the component injects; it adds no view of its own.
 */
public class AddFlightByNumberFragment extends BaseFragment {
}
