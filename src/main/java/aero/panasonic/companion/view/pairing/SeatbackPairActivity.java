package aero.panasonic.companion.view.pairing;

import aero.panasonic.companion.view.BaseActivity;

/**
 * Pairs this device with the seat.
 */
public class SeatbackPairActivity extends BaseActivity {
}
