package aero.panasonic.inflight.services.data.iicore.datasource;

/**
 * The seat display unit of the in-flight system's configuration, by its network address.
 */
public class SeatDisplayLru {
    public final String ip;

    public SeatDisplayLru(String ip) {
        this.ip = ip;
    }
}
