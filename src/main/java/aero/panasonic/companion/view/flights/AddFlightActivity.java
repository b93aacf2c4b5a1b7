package aero.panasonic.companion.view.flights;

import aero.panasonic.companion.view.BaseActivity;

/**
 * A screen that the component injects; it shows the base chrome only.
 */
public class AddFlightActivity extends BaseActivity {}
