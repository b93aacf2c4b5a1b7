/*
 * Injects itself from the app component when created and gives clients no interface, since onBind
 * returns null; it adds nothing else to the platform Service.
 */
package aero.panasonic.companion.view.music;

import aero.panasonic.companion.di.ContainerManager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The audio-on-demand notification service. Nothing binds it yet.
 */
public class AodNotificationService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        ContainerManager.getInstance().getComponent().inject(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
