/*
 * Builds, for each activity, a delegate that binds AodNotificationService in onStart and unbinds
 * it in onStop. The delegate keeps one connection and a bound flag. Each unbind therefore uses the
 * same connection that was bound, and only follows a successful bind.
 */
package aero.panasonic.companion.view.music;

import aero.panasonic.companion.view.delegate.ActivityDelegate;
import aero.panasonic.companion.view.delegate.SimpleActivityDelegate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The delegate that BaseActivity puts last on every screen: it keeps the app's
 * AodNotificationService bound while the screen is started, so the service knows whether the app
 * shows.
 */
public final class ServiceBindingDelegateFactory {
    private ServiceBindingDelegateFactory() {
    }

    public static ActivityDelegate create(final Activity activity) {
        return new SimpleActivityDelegate() {
            // Both callbacks do nothing; only holding the binding matters.
            private final ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            // False after a failed bind, so onStop skips unbindService, which throws for a
            // connection that was never registered.
            private boolean bound;

            @Override
            public void onStart() {
                // BIND_AUTO_CREATE creates the service if it is not already running.
                bound = activity.bindService(new Intent(activity, AodNotificationService.class), connection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void onStop() {
                if (bound) {
                    activity.unbindService(connection);
                    bound = false;
                }
            }
        };
    }
}
