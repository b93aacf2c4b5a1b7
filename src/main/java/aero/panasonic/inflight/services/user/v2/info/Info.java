package aero.panasonic.inflight.services.user.v2.info;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;
import aero.panasonic.inflight.services.user.BuildConfig;
import aero.panasonic.inflight.services.user.v2.ConflictStrategy;
import aero.panasonic.inflight.services.user.v2.Sync;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * This class is used to store the Complete Info data.
 */
public class Info extends Sync {

	/**
	 * Group for demographical information
	 */
	public static final String DEMOGRAPHIC = "demographic";


	/**
	 * Group for flight information
	 */
	public static final String FLIGHT_INFO = "flight_information";

	/**
	 * Group for personally identifiable information
	 */
	public static final String PERSONALLY_IDENTIFIABLE_INFO = "pii";

	/**
	 * Group for the frequent flyer's information
	 */
	public static final String FREQUENT_FLYER_INFO = "frequent_flyer";

	/**
	 * Group for the passenger information other than personally identifiable and frequent flyer information
	 */
	public static final String PASSENGER_INFO = "passenger_info";

	/**
	 * Group for the travel and destination information other than group_flight_info
	 */
	public static final String TRAVEL_INFO = "travel_info";

	/** The controller. */
	private IInfoController controller;

	/** The Application context. */
	private Context context;

	/**
	 * Initializes the info service
	 *
	 * @param context the context
	 * @param initCallback the init callback
	 * @param inflightSystemCompatibility inFlight instance
	 */
	public static void initService(Context context, IInFlightCallback initCallback,
			InFlight inflightSystemCompatibility) {
		String serviceName = InFlightServices.INFO_V2_SERVICE.getServiceName();
		// A null compatibility instance falls back to a new InFlight.
		InFlight aInFlight = (inflightSystemCompatibility != null) ? inflightSystemCompatibility : new InFlight();
		// An Info is created only if the compatibility check passes for this service name and SDK
		// version string.
		boolean canInit = aInFlight.checkCompatibility(context, serviceName, BuildConfig.VERSION, initCallback);
		if (canInit) {
			Info aInfo = new Info(context);

			// With a null callback the new instance is created and then dropped.
			if (initCallback != null) {
				initCallback.onInitServiceComplete(aInfo, serviceName);
			}
		}
	}

	/**
	 * Instantiates a new info.
	 *
	 */
	private Info(Context context) {
		this.context = context;
		// The controller is only ever the no-op one here, so setGroup and removeGroup have no
		// effect and every getter returns null.
		controller = new NoOpInfoController();
	}

	/**
	 * set a info api group data
	 * {@link Info#synchronize()} needs to call after all info group data pushed.
	 * @param groupName
	 * @param data
	 */
	public void setGroup(String groupName, JSONObject data){
		// Any group name is passed through unchanged; nothing limits it to the group constants
		// declared above.
		controller.addInfoGroup(groupName, data);
	}

	/**
	 * remove a info api group data
	 * {@link Info#synchronize()} needs to call after all info group data removed.
	 * @param groupName
	 */
	public void removeGroup(String groupName){
		controller.removeInfoGroup(groupName);
	}

	/**
	 * get a info group data
	 * @param groupName
	 */
	public JSONObject getGroup(String groupName){
		// Returns null for every group while the no-op controller is in place, even right after
		// setGroup.
		return controller.getInfo(groupName);
	}

	/**
	 * get all info group data
	 */
	public Map<String,JSONObject> getAllGroups(){
		// Returns null rather than an empty map with the no-op controller.
		return controller.getAllInfoGroups();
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

	@Override
	public void synchronize() {
		controller.synchronize();
	}

}
