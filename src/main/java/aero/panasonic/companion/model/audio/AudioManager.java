/*
 * Coordinates a MediaPlayerV1 with the shared AudioPlaybackStateManager, keeping that manager's
 * URI list in step with the player's playlist. Queue edits go to both the mirrored list and the
 * player. Play requests pass through runOrDeferAction, which runs a request only when the state is
 * Ready and otherwise parks it as pendingReadyAction. A listener registered in the constructor
 * retries the parked request on each state change. Queue-changing and play methods hold the lock
 * on this instance.
 */
package aero.panasonic.companion.model.audio;

import aero.panasonic.companion.concurrent.UiExecutor;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.media.dao.MediaDao;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1CustomAttrib;
import aero.panasonic.seatback.ErrorListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class AudioManager {
    private static final Logger LOG = LoggerFactory.getLogger("PlaylistIssue");
    private final Executor backgroundExecutor;
    private final Executor foregroundExecutor;
    private final MediaDao mediaDao;
    private final AudioPlaybackStateManager audioPlaybackStateManager;
    /**
     * Holds at most one deferred play request. A newer request replaces an older one; it is reset
     * to null once a request has run, and by loadQueue.
     */
    private PlayAction pendingReadyAction;

    @Inject
    public AudioManager(Executor backgroundExecutor, UiExecutor foregroundExecutor, MediaDao mediaDao, AudioPlaybackStateManager audioPlaybackStateManager) {
        this.backgroundExecutor = backgroundExecutor;
        this.foregroundExecutor = foregroundExecutor;
        this.mediaDao = mediaDao;
        this.audioPlaybackStateManager = audioPlaybackStateManager;
        // registerListener replays the current state immediately; pendingReadyAction is still null
        // at that point, so this first call does nothing.
        audioPlaybackStateManager.registerListener(new AudioPlaybackStateManager.OnStateUpdatedListener() {
            @Override
            public void onMediaChanged(String uri) {
            }

            @Override
            public void onStateChanged(AudioPlaybackStateManager.State state, String media) {
                LOG.debug("State is changing to: " + state + ", media is " + media + ", pendingReadyAction is" + pendingReadyAction);
                // Every state change retries the parked request, but runOrDeferAction runs it only
                // when the new state is Ready; in any other state it stays parked.
                if (pendingReadyAction != null) {
                    runOrDeferAction(pendingReadyAction);
                }
            }
        });
    }

    public void registerListener(AudioPlaybackStateManager.OnStateUpdatedListener listener) {
        this.audioPlaybackStateManager.registerListener(listener);
    }

    public void unregisterListener(AudioPlaybackStateManager.OnStateUpdatedListener listener) {
        this.audioPlaybackStateManager.unregisterListener(listener);
    }

    public AudioPlaybackStateManager.State getPlaybackState() {
        return audioPlaybackStateManager.getState();
    }


    public String currentMediaUri() {
        return audioPlaybackStateManager.currentMediaUri();
    }

    /**
     * Compares by media URI and ignores order: the current list must contain every song URI and
     * have the same length, so a queue [a, b] matches songs [b, a].
     */
    public boolean isCurrentMediaList(List<Media> songs) {
        List<String> songUris = new ArrayList<>();
        for (Media song : songs) {
            songUris.add(song.getMediaUri());
        }
        return getCurrentMediaUris().containsAll(songUris) && getCurrentMediaUris().size() == songs.size();
    }

    public void playMedia(String mediaUri, MediaPlayerV1 mediaPlayerV1, ErrorListener listener) {
        playMedia(0, Collections.singletonList(mediaUri), mediaPlayerV1, listener);
    }

    public void playMedia(final int currentIndex, final List<String> mediaUris, final MediaPlayerV1 mediaPlayerV1, ErrorListener listener) {
        // An empty list is ignored. Otherwise loadQueue leaves the state Loading, or Playing,
        // which onMediaLoading keeps. Neither is Ready, so unless the player call itself changes
        // the state, the play step is deferred until onReady.
        if(mediaUris.size() > 0) {
            loadQueue(mediaUris, mediaPlayerV1, listener);
            playFromQueue(currentIndex, mediaPlayerV1);
        }
    }

    public void playFromQueue(final int index, final MediaPlayerV1 mediaPlayerV1) {
        synchronized (this) {
            // The lock orders this against loadQueue and the queue edits, so a play request cannot
            // slip in between clearing pendingReadyAction and loading the new list.
            runOrDeferAction(new PlayAction() {
                @Override
                public void run() throws Exception {
                    LOG.debug("Calling mediaPlayerV1.playlistPlayItemByIndex({});", Integer.toString(index));
                    mediaPlayerV1.playlistPlayItemByIndex(index);
                }
            });
        }
    }

    public void playFromQueue(final String mediaUri, final MediaPlayerV1 mediaPlayerV1) {
        synchronized (this) {
            // Uses the same deferral as the index form, but the player locates the item by URI
            // when the action finally runs.
            runOrDeferAction(new PlayAction() {
                @Override
                public void run() throws Exception {
                    LOG.debug("Calling mediaPlayerV1.playlistPlayItemByMediaURI({});", mediaUri);
                    mediaPlayerV1.playlistPlayItemByMediaURI(mediaUri);
                }
            });
        }
    }

    /**
     * Runs the action only in Ready, and then drops the pending one. Otherwise it becomes the
     * single pending action. If the player throws, the action is also kept, so the next state
     * change retries it.
     */
    private void runOrDeferAction(PlayAction action) {
        AudioPlaybackStateManager.State state = audioPlaybackStateManager.getState();
        if (state != AudioPlaybackStateManager.State.Ready) {
            LOG.debug("Deferring action because state is {}", state);
            pendingReadyAction = action;
        } else {
            LOG.debug("Running action because state is {}", state);
            try {
                action.run();
                pendingReadyAction = null;
            } catch (Exception e) {
                pendingReadyAction = action;
            }
        }
    }

    public List<String> getCurrentMediaUris() {
        return audioPlaybackStateManager.getCurrentMediaUris();
    }

    public void onMediaLoadStart() {
        this.audioPlaybackStateManager.onMediaLoading();
    }

    public void onMediaLoaded() {
        this.audioPlaybackStateManager.onMediaLoaded();
    }

    public void onMediaPlaying() {
        this.audioPlaybackStateManager.onMediaPlaying();
    }

    public void onMediaPaused() {
        audioPlaybackStateManager.onMediaPaused();
    }

    public void onMediaEnded() {
        audioPlaybackStateManager.onMediaEnded();
    }

    public boolean isLoading() {
        return audioPlaybackStateManager.isLoading();
    }

    public boolean isPlaying() {
        return audioPlaybackStateManager.isPlaying();
    }

    public void onMediaStopped() {
        audioPlaybackStateManager.onMediaStopped();
    }

    public void loadQueue(final List<String> mediaUris, final MediaPlayerV1 mediaPlayerV1, ErrorListener errorListener) {
        synchronized (this) {
            LOG.debug("loadQueue, playback state is {}", getPlaybackState());
            // Cleared first, so a play request aimed at the previous queue cannot run against the
            // new one when Ready arrives.
            pendingReadyAction = null;
            // The mirrored list is replaced before the player call, so it reflects the new queue
            // even if loadMedia throws.
            audioPlaybackStateManager.setCurrentMediaList(mediaUris);
            try {
                LOG.debug("Calling mediaPlayerV1.loadMedia({});", mediaUris);
                // Setting Loading before loadMedia moves the state off Ready, so later play
                // requests wait for the next onReady; the state manager ignores this call while
                // Playing.
                audioPlaybackStateManager.onMediaLoading();
                mediaPlayerV1.loadMedia(new ArrayList<>(mediaUris), new MediaPlayerV1CustomAttrib());
                LOG.debug("loadQueue finished");
            } catch (Exception e) {
                LOG.error("Error playing audio", e);
                errorListener.onError();
            }
        }
    }

    public boolean isPaused() {
        return audioPlaybackStateManager.isPaused();
    }

    public void removeMediaFromQueue(List<String> mediaUris, MediaPlayerV1 mediaPlayerV1) {
        synchronized (this) {
            // For each requested URI, only the first matching entry is removed, from both the
            // mirror and the player; URIs that are not queued are skipped. Example: queue [a, b,
            // a] with request [a] becomes [b, a].
            for (String current : mediaUris) {
                // getCurrentMediaUris returns the state manager's list itself, so iterator.remove
                // edits the mirror in place.
                Iterator<String> iterator = audioPlaybackStateManager.getCurrentMediaUris().iterator();
                while (iterator.hasNext()) {
                    String queuedUri = iterator.next();
                    if (queuedUri.equals(current)) {
                        iterator.remove();
                        LOG.debug("Calling mediaPlayerV1.playlistRemoveItemByMediaURI({});", queuedUri);
                        mediaPlayerV1.playlistRemoveItemByMediaURI(queuedUri);
                        break;
                    }
                }
            }
        }
    }

    public void removeMediaFromQueue(final int index, MediaPlayerV1 mediaPlayerV1) {
        synchronized (this) {
            LOG.debug("Calling mediaPlayerV1.playlistRemoveItemByIndex({});", index);
            // The player is told first; if it throws, the mirrored list keeps the item. An index
            // outside the mirror makes ArrayList.remove throw IndexOutOfBoundsException.
            mediaPlayerV1.playlistRemoveItemByIndex(index);
            this.audioPlaybackStateManager.remove(index);
        }
    }

    public void addToQueue(String uri, final int index, MediaPlayerV1 mediaPlayerV1) {
        synchronized (this) {
            // ArrayList.add(index, ...) requires index between 0 and the list size. The player
            // then receives a one-element list at that same index.
            audioPlaybackStateManager.getCurrentMediaUris().add(index, uri);
            ArrayList<String> list = new ArrayList<String>(Collections.singletonList(uri));
            LOG.debug("Calling mediaPlayerV1.playlistAddItemByIndex({}, {})", list, index);
            mediaPlayerV1.playlistAddItemByIndex(list, index);
        }
    }

    public void onQueueItemMoved(final int srcIndex, final int dstIndex, MediaPlayerV1 mediaPlayerV1) {
        synchronized (this) {
            // The mirror exchanges the two positions, e.g. [a, b, c] with 0 and 2 becomes [c, b,
            // a]. The player is asked to reorder one item from srcIndex to dstIndex + 1.
            Collections.swap(audioPlaybackStateManager.getCurrentMediaUris(), srcIndex, dstIndex);
            mediaPlayerV1.playlistItemReorderByIndex(srcIndex, 1, dstIndex + 1);
        }
    }

    /**
     * Works like Runnable but may throw checked exceptions, which runOrDeferAction catches so it
     * can keep the action.
     */
    private interface PlayAction {
        void run() throws Exception;
    }
}
