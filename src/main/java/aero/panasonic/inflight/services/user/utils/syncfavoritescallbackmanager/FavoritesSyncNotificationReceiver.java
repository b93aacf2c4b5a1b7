/*
 * Receives remote sync broadcasts, ignores any that lack an event name or operation type, and
 * passes the event data of favorites-sync operations to FavoritesSyncNotificationManager, which
 * delivers it to its listeners.
 */
package aero.panasonic.inflight.services.user.utils.syncfavoritescallbackmanager;

import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.RemoteSyncIntentExtras;
import aero.panasonic.inflight.services.utils.RemoteSyncOperationType;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FavoritesSyncNotificationReceiver extends BroadcastReceiver {

	private static final String TAG = FavoritesSyncNotificationReceiver.class.getSimpleName();
		
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(TAG, "FavoritesSyncNotificationReceiver.onReceive() ");
		
		// validate the integrity of the received intent.
		if(!intent.hasExtra(RemoteSyncIntentExtras.EVENT_NAME.getKeyName())) return;
		if(!intent.hasExtra(RemoteSyncIntentExtras.OPERATION_TYPE.getKeyName())) return;
		
		// build event data from the incoming intent
		RemoteSyncIntentExtras eventName = (RemoteSyncIntentExtras) intent.getSerializableExtra(RemoteSyncIntentExtras.EVENT_NAME.getKeyName());
		// The -1 fallback is used when the extra cannot be read as an int.
		int operationType = intent.getIntExtra(RemoteSyncIntentExtras.OPERATION_TYPE.getKeyName(), -1);
		// Null when the intent has no EVENT_DATA bundle; the null is passed on unchanged.
		Bundle bundle = intent.getBundleExtra(RemoteSyncIntentExtras.EVENT_DATA.getKeyName());
		
		Log.v(TAG, "FavoritesSyncNotificationReceiver.onReceive() " + eventName + " : " + bundle );
		
		// Other operation types are logged and dropped.
		if (operationType == RemoteSyncOperationType.SYNC_FAVORITES.getOperationTypeId()) {
			FavoritesSyncNotificationManager.getInstance().triggerRemoteFavoritesChangedEvents(bundle);
		}
	}
}
