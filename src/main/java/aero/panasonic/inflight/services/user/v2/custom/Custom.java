package aero.panasonic.inflight.services.user.v2.custom;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.user.BuildConfig;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;

import android.content.Context;

import java.util.List;

import org.json.JSONObject;

/**
 * This class is used to store the Complete Custom data.
 */
public class Custom extends Sync{

	/** The controller. */
	private ICustomController controller;

	/**
	 * Instantiates a new custom.
	 *
	 */
	private Custom() {
		// The controller is only ever the no-op one here, so every call below does nothing or
		// returns null.
		controller = new NoOpCustomController();
	}

	/**
	 * Inits the custom service.
	 *
	 * @param context the context
	 * @param initCallback the callback
	 * @param inflightSystemCompatibility inFlight instance
	 */
	public static void initService(Context context, IInFlightCallback initCallback,
			InFlight inflightSystemCompatibility) {
		String serviceName = InFlightServices.CUSTOM_V2_SERVICE.getServiceName();
		// A null compatibility instance falls back to a new InFlight.
		InFlight aInFlight = (inflightSystemCompatibility != null) ? inflightSystemCompatibility : new InFlight();
		// A Custom is created only if the compatibility check passes for this service name and SDK
		// version string; otherwise this method creates nothing.
		boolean canInit = aInFlight.checkCompatibility(context, serviceName, BuildConfig.VERSION, initCallback);
		if (canInit) {
			Custom aCustom = new Custom();

			// With a null callback the new instance is created and then dropped, since nothing
			// else holds it.
			if (initCallback != null) {
				initCallback.onInitServiceComplete(aCustom, serviceName);
			}
		}
	}

	/**
	 * add a custom setting.
	 * {@link Custom#synchronize()} needs to call after all custom setting pushed.
	 * @param key
	 * @param value
	 */
	public void addCustomSetting(String key, JSONObject value){
		controller.addCustomSetting(key, value);
	}

	/**
	 * remove a custom setting.
	 * {@link Custom#synchronize()} needs to call after all custom setting removed.
	 * @param key
	 */
	public void removeCustomSetting(String key){
		controller.removeCustomSetting(key);
	}

	/**
	 * get a custom setting.
	 *
	 */
	public JSONObject getCustomSetting(String key){
		return controller.getCustomSetting(key);
	}

	@Override
	public void synchronize() {
		controller.synchronize();
	}

	@Override
	public List<CustomConflictItem> getConflicts() {
		// With the no-op controller this returns null rather than an empty list, so callers must
		// null-check.
		return controller.getConflicts();
	}

	/**
	 * Returns the custom key/value pair.
	 *
	 * @return the custom key/value pair.
	 */
	public JSONObject getCustomSetting() {
		// Like the keyed lookup, this returns null while the no-op controller is in place.
		return controller.getCustomSetting();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setSyncListener(SyncListener aListener) {
		controller.setSyncListener(aListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setConflictStrategy(ConflictStrategy aStrategy) {
		controller.setConflictStrategy(aStrategy);
	}


	/**
	 * Class containg the constants for key values.
	 */
	public class ConflictKeys {

		/** The Constant CUSTOM. */
		public static final String CUSTOM = "custom";

	}
}
