/*
 * Holds the shared playback state: the current State, the current media URI, a mirrored list of
 * queued URIs and the track duration. It pushes changes to two listener lists, one for state and
 * one for time. Player events arrive through the on* methods. Most of them go through changeState,
 * which assigns the state before notifying, so listeners that call getState see the new value. New
 * listeners get the current values replayed when they register.
 */
package aero.panasonic.companion.model.audio;

import android.os.Handler;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class AudioPlaybackStateManager {
    private static final Logger LOG = LoggerFactory.getLogger(AudioManager.class);
    private final List<OnStateUpdatedListener> listeners = new ArrayList<>();
    private final List<TimeUpdateListener> timeUpdateListeners = new ArrayList<>();
    private final List<String> currentMediaList = new ArrayList<>();
    private String currentMediaUri;
    /**
     * new Handler() binds to the Looper of the constructing thread, so delayed end-of-track checks
     * run on that thread.
     */
    private Handler handler = new Handler();
    private State state = State.Stopped;
    private long currentDuration;

    @Inject
    public AudioPlaybackStateManager() {
    }


    public void registerListener(OnStateUpdatedListener listener) {
        listeners.add(listener);
        // Replays the state immediately so a late listener starts in sync; the media callback is
        // skipped while no URI is set.
        listener.onStateChanged(state, currentMediaUri);
        if (currentMediaUri != null) {
            listener.onMediaChanged(currentMediaUri);
        }
    }

    public void unregisterListener(OnStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public void registerTimeListener(TimeUpdateListener listener) {
        timeUpdateListeners.add(listener);
        // Receives 0 if no duration has arrived yet.
        listener.onDurationChange((int)currentDuration);
    }

    public void unregisterTimeListener(TimeUpdateListener listener) {
        timeUpdateListeners.remove(listener);
    }

    public String currentMediaUri() {
        return currentMediaUri;
    }

    private void notifyStateChange(String currentMediaUri, State state) {
        LOG.debug("State changed to: {}", state);
        for (OnStateUpdatedListener listener : listeners) {
            listener.onStateChanged(state, currentMediaUri);
        }
    }

    List<String> getCurrentMediaUris() {
        synchronized (currentMediaList) {
            // Returns the live list, not a copy. AudioManager edits it in place under its own
            // lock, outside this one.
            return currentMediaList;
        }
    }

    public void remove(int index) {
        synchronized (currentMediaList) {
            currentMediaList.remove(index);
        }
    }

    public void onMediaPlaying() {
        changeState(State.Playing);
    }

    public void onMediaPaused() {
        changeState(State.Paused);
    }

    public void onMediaEnded() {
        LOG.debug("onMediaEnded: {}", currentMediaUri);
        // Set directly, without notifying listeners. The Stopped notification and the clearing of
        // the URI happen only if no other state replaces Stopped within 1000 ms; for example, a
        // Playing event within that second cancels them.
        this.state = State.Stopped;
        Runnable runnable = new Runnable() {
            public void run() {
                if (state == State.Stopped) {
                    onMediaStopped();
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    public boolean isLoading() {
        return this.state.equals(State.Loading);
    }

    public boolean isLoaded() {
        return state.equals(State.Loaded) && currentMediaUri != null;
    }

    public boolean isPlaying() {
        return this.state.equals(State.Playing);
    }

    public void setCurrent(@NonNull String mediaUri) {
        // Listeners are told only when the URI actually differs; a null argument fails at equals.
        if (!mediaUri.equals(this.currentMediaUri)) {
            this.currentMediaUri = mediaUri;
            for (OnStateUpdatedListener listener : listeners) {
                listener.onMediaChanged(mediaUri);
            }
        }
    }

    private void changeState(State state) {
        this.state = state;
        notifyStateChange(currentMediaUri, state);
    }

    public void onMediaStopped() {
        changeState(AudioPlaybackStateManager.State.Stopped);
        // Cleared after notifying, so Stopped listeners still receive the last URI, and a later
        // setCurrent with that URI is reported again.
        this.currentMediaUri = null;
    }


    boolean isPaused() {
        return this.state.equals(State.Paused);
    }

    public State getState() {
        return state;
    }

    void setCurrentMediaList(List<String> mediaUris) {
        synchronized (currentMediaList) {
            currentMediaList.clear();
            currentMediaList.addAll(mediaUris);
        }
    }

    public void onMediaLoading() {
        // Load events never interrupt Playing.
        if (state != State.Playing) {
            changeState(State.Loading);
        }
    }

    public void onMediaLoaded() {
        if (state != State.Playing) {
            changeState(State.Loaded);
        }
    }

    // this is called when the audio engine is ready to go.
    public void onReady() {
        // The only path to Ready, which AudioManager waits for before running deferred play
        // requests.
        changeState(State.Ready);
    }


    public void onPlaylistIndexChange(int index) {
        // Out-of-range indexes are ignored: with three queued URIs, index 3 or -1 changes nothing.
        if (currentMediaList.size() > 0 && index >=0 && index < currentMediaList.size()) {
            setCurrent(currentMediaList.get(index));
        }
    }

    public boolean isCurrentMediaList(List<String> songs) {
        return this.currentMediaList.containsAll(songs) && this.currentMediaList.size() == songs.size();
    }

    public void onTimeUpdate(long currentTime) {
        for (TimeUpdateListener listener : timeUpdateListeners) {
            listener.onTimeUpdate((int)currentTime);           
        }
        // currentDuration starts at 0: until a duration update arrives no time counts as the end.
        if (currentDuration > 0 && currentTime >= currentDuration) {
            // Each update at or past the end calls onMediaEnded again and posts another delayed
            // check.
            onMediaEnded();
        }
    }

    public void onDurationChange(long duration) {
        // Stored so that registerTimeListener can replay it and onTimeUpdate can detect the end.
        this.currentDuration = duration;
        for (TimeUpdateListener listener : timeUpdateListeners) {
            listener.onDurationChange((int)duration);
        }
    }

    public void onPlaylistEnded() {
        changeState(State.PlaylistEnd);
    }

    public interface TimeUpdateListener {
        void onDurationChange(int duration);

        void onTimeUpdate(int currentTime);
    }


    public enum State {
        Loading,
        Loaded,
        Ready,
        Playing,
        Paused,
        Stopped, 
        PlaylistEnd
    }

    public interface OnStateUpdatedListener {
        void onStateChanged(State state, String uri);

        void onMediaChanged(String currentMediaUri);
    }

}
