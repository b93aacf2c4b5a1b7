package aero.panasonic.inflight.services.user.v2.additional;

import aero.panasonic.inflight.services.user.v2.ConflictResolution;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;

import java.util.Map;

/**
 * This class is just a no operations implementer of IAdditionalController interface which allows for straight calls to be made without the need fo explicitly checking for null's.
 *
 */
final class NoOpAdditionalController implements IAdditionalController {

    /**
     * Every mutating call is ignored without any error, so callers cannot tell that nothing was
     * stored.
     */
    @Override
    final public void addAdditonal(String key, String value) {
        // No Operation here..
    }

    @Override
    final public void removeAdditonal(String key) {
        // No Operation here..
    }

    /**
     * Every read returns null, so callers of Additional.get must handle null.
     */
    @Override
    final public String getAdditional(String key) {
        return null;
    }

    @Override
    final public Map<String, String> getAdditional() {
        return null;
    }

    @Override
    final public void setSyncListener(Sync.SyncListener syncListener) {
        // No Operation here..
    }

    @Override
    final public void setConflictStrategy(ConflictStrategy strategy) {
        // No Operation here..
    }

    @Override
    final public void synchronize() {
        // No Operation here..
    }

    @Override
    final public Map<String, String> getRemoteAdditional(String conflictJsonItem) {
        return null;
    }

    @Override
    final public void resolveConflict(ConflictResolution strategy) {
        // No Operation here..
    }

}
