package aero.panasonic.inflight.services.seatpairing;

/**
 * Pairs this device with the passenger's seat.
 */
public class SeatPairingV1 {
    public enum PairStatus {PAIRED, NOT_PAIRED}
}
