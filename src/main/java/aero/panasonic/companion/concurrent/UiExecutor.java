package aero.panasonic.companion.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs each command on the main thread, after what is already queued there.
 */
@Singleton
public class UiExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Inject
    public UiExecutor() {
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
