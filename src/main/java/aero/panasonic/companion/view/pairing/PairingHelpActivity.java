package aero.panasonic.companion.view.pairing;

import aero.panasonic.companion.view.BaseActivity;

/**
 * A screen that the component injects; it shows the base chrome only.
 */
public class PairingHelpActivity extends BaseActivity {}
