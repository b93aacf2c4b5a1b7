package aero.panasonic.companion.view.entertainment.categoryroot;

import aero.panasonic.companion.view.BaseActivity;

/**
 * A screen that the component injects; it shows the base chrome only.
 */
public class EntertainmentActivity extends BaseActivity {}
