package aero.panasonic.inflight.services.user.v2;

import java.util.Date;
import java.util.List;

/**
 * The Sync is helper class used by classes that have the ability to synchronize information between local data & remote
 * data stores.
 */
public abstract class Sync {

    /**
     * Stays null until setConflicts is called.
     */
    private List<ConflictItem> conflicts;

    /**
     * Returns a list of ConflictItem instances containing the conflicts detected from the last synchronization attempt.
     *
     * @return A list containing the detected conflicts.
     */
    public List<? extends ConflictItem> getConflicts() {
        // May return null before any sync has stored conflicts. Otherwise it returns the same list
        // that was passed to setConflicts.
        return conflicts;
    }

    /**
     * Subclasses record the conflicts found by their last synchronization here.
     */
    protected void setConflicts(List<ConflictItem> conflicts) {
        this.conflicts = conflicts;
    }

    /**
     * Assign a Sync.SyncListener instance used to receive notifications about important synchronization events.
     *
     * @param listenerInstance A non null instance implementing the Sync.SyncListener API
     * @see SyncListener
     */
    public void setSyncListener(SyncListener listenerInstance) {
    }

    /**
     * Specifies the strategy to be used in case conflicts are detected during the synchronization operation.
     *
     * @param strategy
     */
    public void setConflictStrategy(ConflictStrategy strategy) {
    }

    /**
     * Performs a synchronization operation with the remote data store.
     */
    public void synchronize() {
    }

    /**
     * This interface must be implemented by entities that want to be notifyed about important events said entities might find
     * interesting.
     */
    public interface SyncListener {
        /**
         * Final callback to be executed when the synchronization is done.
         *
         * @param lastUpdate A Date instance containing the date & tiem this call occurred.
         */
        void onSyncFinished(Date lastUpdate);

        /**
         * Callback to be executed if an error occurs during the synchronization operation.
         *
         * @param error The reason behind the error.
         */
        void onSyncFailed(SyncError error);

        /**
         * Callback used to notify listeners that remote data changes were merged locally and that they should consider
         * updating their user data representations.
         */
        void onUserDataChanged();

        /**
         * This notification being triggered indicates that local changes performed by the user were not synchronized with
         * remote data because such changes collided with other modifications identified on the remote data store.
         *
         * @param conflicts A List containing instances of the Conflict class depciting such conflicts.
         */
        void onConflict(List<? extends ConflictItem> conflicts);
    }
}
