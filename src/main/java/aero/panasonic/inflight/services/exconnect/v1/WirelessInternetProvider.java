package aero.panasonic.inflight.services.exconnect.v1;

/**
 * The aircraft's wireless internet provider, as a WISP request would report it. No request makes
 * one yet.
 */
final class WirelessInternetProvider {
}
