package aero.panasonic.inflight.services.utils;

/**
 * Where the air server answers: the host name that ServerHostManager gives, and the port from
 * the system property air.server.port (8443 by default).
 */
public final class HostNameManager {
    private static final ServerHostManager SERVER_HOST_MANAGER = new ServerHostManager();

    private HostNameManager() {
    }

    public static int getAirServerPort() {
        return Integer.getInteger("air.server.port", 8443);
    }

    /** The host name and port, as they follow "https://" in a URL. */
    public static String getAirServerHostName() {
        return SERVER_HOST_MANAGER.getAirServerHostName() + ":" + getAirServerPort();
    }
}
