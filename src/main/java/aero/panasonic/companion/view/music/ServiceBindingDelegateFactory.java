package aero.panasonic.companion.view.music;

import aero.panasonic.companion.view.delegate.ActivityDelegate;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The delegate that BaseActivity puts last on every screen: it keeps the app's
 * AodNotificationService bound while the screen is started, so the service knows whether the app
 * shows.
 */
public final class ServiceBindingDelegateFactory {
    private ServiceBindingDelegateFactory() {
    }

    public static ActivityDelegate create(final Activity activity) {
        return new ActivityDelegate() {
            private final ServiceConnection connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            private boolean bound;

            @Override
            public void onStart() {
                bound = activity.bindService(new Intent(activity, AodNotificationService.class), connection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void onStop() {
                if (bound) {
                    activity.unbindService(connection);
                    bound = false;
                }
            }

            @Override
            public void onCreate() {
            }

            @Override
            public void onPostCreate() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onDestroy() {
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public boolean onCreateOptionsMenu(Menu menu) {
                return false;
            }

            @Override
            public boolean onOptionsItemSelected(MenuItem item) {
                return false;
            }

            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                return false;
            }
        };
    }
}
