package aero.panasonic.companion.view.connectivity;

import aero.panasonic.companion.view.delegate.ActivityDelegate;

/**
 * Tells the screen when the aircraft stops or starts answering.
 */
public interface ConnectivityDelegate extends ActivityDelegate {
}
