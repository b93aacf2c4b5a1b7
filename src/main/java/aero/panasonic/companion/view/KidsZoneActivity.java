package aero.panasonic.companion.view;


/**
 * A screen that the component injects; it shows the base chrome only.
 */
public class KidsZoneActivity extends BaseActivity {}
