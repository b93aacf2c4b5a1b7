/*
 * Describes a conflict found while syncing the key/value Additional data and links it weakly to
 * the controller that found it. The local and remote maps come from fields when the controller set
 * them, otherwise from the controller itself, and resolving is delegated to it. Once the
 * controller is collected, the getters return the null fields and resolveConflict does nothing.
 */
package aero.panasonic.inflight.services.user.v2.additional;

import aero.panasonic.inflight.services.user.v2.ConflictItem;
import aero.panasonic.inflight.services.user.v2.ConflictResolution;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AdditionalConflictItem extends ConflictItem {

    /**
     * The key in additional for this conflict.
     */
    private String conflictingKey;
    private Map<String, String> localAdditional;
    private Map<String, String> remoteAdditional;
    /**
     * Weak so a pending conflict does not keep its controller alive.
     */
    private WeakReference<IAdditionalController> mWeakController;
    protected long mLocalTimestamp;
    protected long mRemoteTimestamp;

    /**
     * The controller that found the conflict answers for its data and resolves it.
     */
    AdditionalConflictItem(IAdditionalController controller) {
        mWeakController = new WeakReference<>(controller);
    }

    protected void setConflictingKey(String conflictingKey) {
        this.conflictingKey = conflictingKey;
    }

    public String getConflictingKey() {
        return this.conflictingKey;
    }

    public Map<String, String> getLocalAdditional() {
        if (localAdditional != null) {
            return localAdditional;
        } else if (mWeakController != null && mWeakController.get() != null) {
            // Returns the controller's current local map, not one taken when the conflict was
            // found.
            return mWeakController.get().getAdditional();
        } else {
            return localAdditional; // local additional is null
        }
    }

    protected void setLocalAdditional(Map<String, String> localAdditional) {
        this.localAdditional = localAdditional;
    }

    public Map<String, String> getRemoteAdditional() {
        if (remoteAdditional != null) {
            return remoteAdditional;
        } else if (mWeakController != null && mWeakController.get() != null) {
            // Lets the controller build the remote map from the conflict JSON string inherited
            // from ConflictItem.
            return mWeakController.get().getRemoteAdditional(this.mConflictJsonItem);
        } else {
            return remoteAdditional; // remote additional is null
        }
    }

    protected void setRemoteAdditional(Map<String, String> remoteAdditional) {
        this.remoteAdditional = remoteAdditional;
    }

    public void resolveConflict(ConflictResolution strategy) {
        if (mWeakController != null && mWeakController.get() != null) {
            mWeakController.get().resolveConflict(strategy);
        }
    }

}
