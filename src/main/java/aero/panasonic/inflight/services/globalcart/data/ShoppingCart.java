package aero.panasonic.inflight.services.globalcart.data;

/**
 * A passenger's shopping cart. Only named as the value type of a map that ContentDiscoveryService
 * keeps; nothing fills it yet.
 */
public class ShoppingCart {
}
