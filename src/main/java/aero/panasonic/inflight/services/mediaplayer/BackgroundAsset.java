package aero.panasonic.inflight.services.mediaplayer;

/**
 * What a skin widget is drawn on: a colour, a gradient, or an image by URL or in Base64.
 */
abstract class BackgroundAsset {
}
