package aero.panasonic.companion.view.player.miniplayer;

import aero.panasonic.companion.view.BaseActivity;

/**
 * A screen that the component injects; it shows the base chrome only.
 */
public class ExpandedMiniPlayerActivity extends BaseActivity {}
