/*
 * Base holder for one sync conflict: a key plus local, remote and conflict values kept as JSON
 * strings. Its accessors are protected, so only this package and subclasses read or set them, and
 * toString renders them for logging.
 */
package aero.panasonic.inflight.services.user.v2;

public class ConflictItem {

    protected String key;
    protected String mLocalJsonItem;
    protected String mRemoteJsonItem;
    protected String mConflictJsonItem;

    @Override
    public int hashCode() {
        // Every instance hashes to 0; equals is not overridden, so items still compare by
        // identity, and hash-based collections place them all in one bucket.
        return 0;
    }

    /**
     * Applies a ConflictResolution command to the current ConflictItem.
     *
     * @param strategy
     */
    public void resolveConflict(ConflictResolution strategy) {

    }

    protected String getKey() {
        return this.key;
    }

    protected void setKey(String key) {
        this.key = key;
    }

    protected String getConflictJsonItem() {return this.mConflictJsonItem;}

    protected void setConflictJsonItem(String conflictJsonItem) {
        this.mConflictJsonItem = conflictJsonItem;
    }

    protected String getLocalJsonItem() {
        return this.mLocalJsonItem;
    }

    protected void setLocalJsonItem(String localJsonItem) {
        this.mLocalJsonItem = localJsonItem;
    }

    protected String getRemoteJsonItem() {
        return this.mRemoteJsonItem;
    }

    protected void setRemoteJsonItem(String remoteJsonItem) {
        this.mRemoteJsonItem = remoteJsonItem;
    }

    /**
     * A null field is appended as the text null, so an empty item still prints.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder().append(ConflictItem.class.getSimpleName()).append("{").append("key").append(": ")
                .append(getKey()).append(", ")
                .append("Local value").append(": ")
                .append(getLocalJsonItem()).append(", ")
                .append("Remote value").append(": ")
                .append(getRemoteJsonItem()).append(", ")
                .append("Local timestamp").append(": ")
                .append(getLocalJsonItem()).append(", ")
                .append("Local value").append(": ")
                .append(getLocalJsonItem()).append("}");

        return builder.toString();
    }
}
