package aero.panasonic.companion.model.network;

/**
 * Where the app finds the aircraft's air server.
 */
final class AirServer {
    private AirServer() {
    }

    static String pingUrl() {
        return "https://api.air.example:" + System.getProperty("air.server.port", "8443") + "/ping";
    }
}
