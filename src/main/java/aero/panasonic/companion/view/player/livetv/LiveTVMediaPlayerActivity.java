package aero.panasonic.companion.view.player.livetv;

import aero.panasonic.companion.view.BaseActivity;

/**
 * A screen that the component injects; it shows the base chrome only.
 */
public class LiveTVMediaPlayerActivity extends BaseActivity {}
