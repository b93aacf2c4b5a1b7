/*
 * Starts the in-flight media player service for a screen and passes the result to a caller's
 * callback. provideMediaPlayer gives initService the context and InFlight held since construction.
 * On success, the service object is cast and passed on. On failure, a short snackbar shows on the
 * view if there is one, and the callback gets an IllegalStateException that names the service and
 * the error.
 */
package aero.panasonic.companion.view.player;

import aero.panasonic.companion.R;
import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Hands out this device's media player once it is ready; when it can't start, the screen's view
 * says so.
 */
public class MediaPlayerProvider {

    public interface OnMediaPlayerInitializedCallback {
        void onMediaPlayerInitialized(MediaPlayerV1 mediaPlayerV1);

        void onError(Exception e);
    }

    private final Context context;
    private final View view;
    private final InFlight inFlight;

    MediaPlayerProvider(Context context, View view, InFlight inFlight) {
        this.context = context;
        this.view = view;
        this.inFlight = inFlight;
    }

    public void provideMediaPlayer(final OnMediaPlayerInitializedCallback callback) {
        MediaPlayerV1.initService(context, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                // The cast expects initService to return a MediaPlayerV1; any other type would
                // throw a ClassCastException here.
                callback.onMediaPlayerInitialized((MediaPlayerV1) service);
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
                // The view may be null, because the factory passes it through unchanged when an
                // activity is given; in that case only the callback learns of the failure.
                if (view != null) {
                    Snackbar.make(view, R.string.pacm_error, Snackbar.LENGTH_SHORT).show();
                }
                callback.onError(new IllegalStateException(serviceName + ": " + error));
            }
        }, inFlight);
    }
}
