package aero.panasonic.companion.view.player;

import aero.panasonic.inflight.services.InFlight;

import android.app.Activity;
import android.view.View;

import javax.inject.Inject;

/**
 * Makes the media player provider for a screen (the activity, or the view's when there is none)
 * and the view that tells of a player that can't start.
 */
public class MediaPlayerProviderFactory {
    private final InFlight inFlight;

    @Inject
    public MediaPlayerProviderFactory(InFlight inFlight) {
        this.inFlight = inFlight;
    }

    public MediaPlayerProvider create(Activity activity, View view) {
        return new MediaPlayerProvider(activity != null ? activity : view.getContext(), view, inFlight);
    }
}
