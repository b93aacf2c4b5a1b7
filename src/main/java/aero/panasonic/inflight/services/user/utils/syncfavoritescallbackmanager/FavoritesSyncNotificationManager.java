/*
 * Keeps a process-wide registry of favorites-sync listeners keyed by an integer reference id and
 * passes each remote favorites bundle to every one of them. FavoritesSyncNotificationReceiver
 * reaches it through the shared instance; callers join with subscribe and leave with unsubscribe.
 * Listeners are held weakly, and one that throws is dropped from the registry.
 */
package aero.panasonic.inflight.services.user.utils.syncfavoritescallbackmanager;

import aero.panasonic.inflight.services.user.utils.RemoteMessageReceivedListener;
import aero.panasonic.inflight.services.utils.Log;

import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FavoritesSyncNotificationManager {

	private static final String TAG = FavoritesSyncNotificationManager.class.getSimpleName();
	
	private static FavoritesSyncNotificationManager instance=null;
	/**
	 * A concurrent map lets subscribe and unsubscribe run on other threads while a trigger walks
	 * the keys; weak values let a listener be collected without unsubscribing.
	 */
	private Map<Integer, WeakReference<RemoteMessageReceivedListener >> listeners = new ConcurrentHashMap<Integer, WeakReference<RemoteMessageReceivedListener >>();

	/**
	 * Returns a singleton instance
	 * 
	 * @return
	 */
	public static synchronized FavoritesSyncNotificationManager getInstance() {
		// The synchronized method makes concurrent first calls share one instance.
		if(instance==null) {
			instance = new FavoritesSyncNotificationManager();
		}
		return instance;
	}
	
	private FavoritesSyncNotificationManager() {
	}
	
	/**
	 * A second subscribe with the same refId replaces the earlier listener.
	 */
	public void subscribe(int refId, RemoteMessageReceivedListener  listener) {
		Log.v(TAG, "subscribe() refId = " + refId + ", count: " + listeners.size());
		listeners.put(refId, new WeakReference<RemoteMessageReceivedListener >(listener));
	}
	
	public void unsubscribe(int refId) {
		Log.v(TAG, "unsubscribe() refId = " + refId);
		listeners.remove(refId);
	}
	
	public void triggerRemoteFavoritesChangedEvents(Bundle data) {
		Log.v(TAG, "triggerRemoteFavoritesChangedEvents() " + data);
		
		// The key view is weakly consistent, so ids added or removed during the loop may or may
		// not be visited; listeners run on the caller's thread.
		for(Integer refId : listeners.keySet()) {
			notifyRemoteFavoritesChangedEvent(refId.intValue(), data);
		}
	}
	
	private void notifyRemoteFavoritesChangedEvent(int refId, Bundle data) {
		Log.v(TAG, "notifyRemoteFavoritesChangedEvent() " + data);
		if(this.listeners!=null) {
			// Read once, as another thread may unsubscribe it meanwhile. A listener that has been
			// collected or unsubscribed is skipped, and a collected one's entry stays in the map.
			WeakReference<RemoteMessageReceivedListener> reference = listeners.get(refId);
			RemoteMessageReceivedListener listener = reference != null ? reference.get() : null;
			if(listener!=null) {
				try {
					listener.onRemoteMessageReceived(data);
				}
				catch(Exception ex) {
					Log.e(TAG, "notifyRemoteFavoritesChangedEvent() " + ex.getMessage());
					// The throwing listener gets no later events, and the loop goes on to the
					// remaining ids.
					clear(refId);
				}
			}
		}
	}
	
	private void clear(int refId) {
		Log.i(TAG, "clear() " + refId);
		this.listeners.remove(Integer.valueOf(refId));
	}
}
