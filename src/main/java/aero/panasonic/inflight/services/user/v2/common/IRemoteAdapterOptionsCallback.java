package aero.panasonic.inflight.services.user.v2.common;

/**
 * What the native sync engine asks of the group's active remote adapter.
 */
public interface IRemoteAdapterOptionsCallback {
    String pull(String baseTransactionId, int count);

    RemoteAdapterResult push(String transactions, String headId, String tailId);

    String pullSnapshot();

    RemoteAdapterResult pushSnapshot(String snapshot);

    boolean isAvailable();

    boolean isReliable();

    int getPriority();
}
