package aero.panasonic.companion.view.entertainment.detail;

import aero.panasonic.companion.view.BaseActivity;

/**
 * A screen that the component injects; it shows the base chrome only.
 */
public class PaymentFormActivity extends BaseActivity {}
