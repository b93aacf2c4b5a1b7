/*
 * onResume subscribes to the network DAO's connection state and sends one ping, and onPause
 * disposes that subscription, so updates reach the screen only while it is resumed. Each state
 * goes to showConnected, which keeps at most one notice: a connected state dismisses and clears
 * it, and a not-connected state shows one only if none is showing. The notice's connect button
 * clears the field and pings again with a listener, whose answer goes through the same path.
 */
package aero.panasonic.companion.view.connectivity;

import aero.panasonic.companion.R;
import aero.panasonic.companion.model.network.NetworkDao;
import aero.panasonic.companion.view.delegate.SimpleActivityDelegate;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Tells the screen when the aircraft stops or starts answering: while the screen shows, it asks
 * the aircraft once and shows a notice with a connect button for as long as it doesn't answer.
 */
public class ConnectivityDelegate extends SimpleActivityDelegate {
    private final Activity activity;
    private final NetworkDao networkDao;
    /**
     * Set in each onResume; onPause disposes it without a null check, so it relies on onResume
     * having run first.
     */
    private Disposable subscription;
    private Snackbar notice;

    public ConnectivityDelegate(Activity activity, NetworkDao networkDao) {
        this.activity = activity;
        this.networkDao = networkDao;
    }

    @Override
    public void onResume() {
        subscription = networkDao.connected().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean connected) {
                showConnected(connected);
            }
        });
        // Subscribing first means the subscriber is already in place when this ping runs.
        networkDao.ping(null);
    }

    @Override
    public void onPause() {
        subscription.dispose();
    }

    private void showConnected(boolean connected) {
        if (connected) {
            if (notice != null) {
                notice.dismiss();
                notice = null;
            }
        } else if (notice == null) {
            notice = Snackbar.make(activity.findViewById(android.R.id.content), R.string.pacm_not_connected, Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.pacm_connect, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the action dismisses the snackbar, so the field is cleared
                            // to let a ping that still fails show a new notice.
                            notice = null;
                            networkDao.ping(new NetworkDao.PingListener() {
                                @Override
                                public void onConnectionReceived(boolean connected) {
                                    showConnected(connected);
                                }
                            });
                        }
                    })
                    .setActionTextColor(ContextCompat.getColor(activity, R.color.pacm_notice_action));
            notice.show();
        }
    }
}
