/*
 * Background thread whose Handler is created once its looper is ready and discards every message;
 * onDestroy clears queued messages with what 0 and stops the looper.
 */
package aero.panasonic.inflight.services.user.utils.syncfavoritescallbackmanager;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class FavoritesSyncReceiverHandlerThread extends HandlerThread {
	
	private Handler mHandler;

	public FavoritesSyncReceiverHandlerThread(String name) {
		super(name);
	}
	
	public FavoritesSyncReceiverHandlerThread(String name, int priority) {
        super(name, priority);
    }
	
	protected void onLooperPrepared() {
		super.onLooperPrepared();
		
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// just pass..
			}
		};
	}
	
	/**
	 * Null until the thread is started and its looper prepared, and again after onDestroy.
	 */
	public Handler getHandler() {
		return mHandler;
	}
	
	@TargetApi(5)
	public void onDestroy() {
		if(mHandler != null) {
			mHandler.removeMessages(0);
			mHandler = null;
		}
		quit();
	}
}
