package aero.panasonic.inflight.services.user.v2.additional;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.user.BuildConfig;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;

import android.content.Context;

import java.util.Map;

/**
 * Developer note: This is the public interface used by application developers to access the 'Additional' service.
 *
 */
public class Additional extends Sync {

    /**
     * Keys identifying conflicts.
     */
    public class ConflictKeys {
        /**
         * Key used to tag conflicts that belong to the 'Additional' data.
         */
        public static final String ADDITIONAL = "additional";
    }

    private Context context;
    private IAdditionalController controller;

    /**
     * Initialize an instance of Additional
     *
     * @param context    An instance of the current Context associated with the calling App.
     * @param callback   The IInFlightCallback calling this method
     * @param appConfig  The InFlight instance used to check compatibility; a new one is used when null.
     */
    public static void initService(Context context, IInFlightCallback callback, InFlight appConfig) {
        String serviceName = InFlightServices.ADDITIONAL_V2_SERVICE.getServiceName();
        // Without a caller-supplied InFlight, a fresh one runs the compatibility check.
        if (appConfig == null) {
            appConfig = new InFlight();
        }
        // Check compatibility of the service.
        if (!appConfig.checkCompatibility(context, serviceName, BuildConfig.VERSION, callback)) {
            // On an incompatible service no instance is created and onInitServiceComplete is not
            // called.
            return;
        }
        // The constructor is private, so initService is the only way to get an instance. With a
        // null callback the instance is created and then discarded.
        Additional additional = new Additional(context);
        if (callback != null) {
            callback.onInitServiceComplete(additional, serviceName);
        }

    }

    private Additional(Context context) {
        this.context = context;
        // Starting with the no-op controller lets every method below delegate without null checks.
        // Writes are ignored and reads return null.
        this.controller = new NoOpAdditionalController();
    }

    /**
     * Adds the key value pair provided as a parameter to the current user through this object's IAdditionalController
     * implementor instance.
     *
     * @param key   The key associated with the future entry.
     * @param value The value associated with the future entry.
     */
    public void add(String key, String value) {
        controller.addAdditonal(key, value);
    }

    /**
     * Removes from the current user the key provided as a parameter along with it's associated value, through this
     * object's IAdditionalController implementor instance.
     *
     * @param key The key to be removed from the existing 'Additional'
     */
    public void remove(String key) {
        controller.removeAdditonal(key);
    }

    /**
     * Returns the value associated to the key provided as a parameter, as reported by this object's
     * IAdditionalController implementor instance.
     *
     * @param key The name of the key for which we want to know it's value.
     *
     * @return The value associated to the key provided as a parameter.
     */
    public String get(String key) {
        // Returns null while the no-op controller is in place.
        return controller.getAdditional(key);
    }

    /**
     * Returns a map containing the key value pairs of the 'Additional' information available for the current user.
     *
     * @return The map reported by the current instance of the IAdditionalController implementor associated with this
     *         object.
     */
    public Map<String, String> get() {
        // Returns null while the no-op controller is in place.
        return controller.getAdditional();
    }

    /**
     * The Sync operations are delegated to the controller instead of the empty base methods.
     */
    @Override
    public void setSyncListener(SyncListener syncListener) {
        controller.setSyncListener(syncListener);
    }

    @Override
    public void setConflictStrategy(ConflictStrategy strategy) {
        controller.setConflictStrategy(strategy);

    }

    @Override
    public void synchronize() {
        controller.synchronize();
    }
}
