package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.InFlightServices;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Plays media on this device: a playlist of media URIs, loaded with loadMedia and played with
 * play, pause, stop, seek and the playlist calls, in the states that the player allows (a call
 * that its state refuses throws IllegalStateException); the air server's skin drawn in a player
 * view; PA announcements hold the playback. The device has one player: initService hands out the
 * same one each time to the app.
 */
public class MediaPlayerV1 {
    /**
     * Hears what the player does, on the main thread; times in milliseconds.
     */
    public interface MediaPlayerListener {
        default void onMediaLoadStart() {
        }

        default void onMediaLoaded() {
        }

        /** The loaded item can play. */
        default void onReady() {
        }

        default void onPlaylistIndexChanged(int index) {
        }

        default void onDurationChange(long duration) {
        }

        default void onTimeUpdate(long position) {
        }

        default void onPlay() {
        }

        default void onPause() {
        }

        default void onStop() {
        }

        /** An item played to its end. */
        default void onMediaEnd() {
        }

        /** The last item of the playlist played to its end. */
        default void onPlaylistEnd() {
        }

        default void onError(int what) {
        }
    }

    private static MediaPlayerV1 instance;

    private final MediaPlayerController2 controller;

    private MediaPlayerV1(MediaPlayerController2 controller) {
        this.controller = controller;
    }

    public static void initService(Context context, IInFlightCallback callback, InFlight inFlight) {
        String service = InFlightServices.MEDIA_PLAYER_V1_SERVICE.getServiceName();
        InFlight compatibility = inFlight != null ? inFlight : new InFlight();
        if (compatibility.checkCompatibility(context, service, "03.97.00.1", callback) && callback != null) {
            synchronized (MediaPlayerV1.class) {
                if (instance == null || instance.controller.context != context.getApplicationContext()) {
                    instance = new MediaPlayerV1(new MediaPlayerController2(context.getApplicationContext()));
                }
            }
            callback.onInitServiceComplete(instance, service);
        }
    }

    /** The one listener, in place of the one before. */
    public void setMediaPlayerListener(MediaPlayerListener listener) {
        controller.setListener(listener);
    }

    /** Draws the player's skin into the view. */
    public void setPlayerView(ViewGroup view) {
        controller.setPlayerView(view);
    }

    /** Makes the media the playlist and prepares its first item. */
    public void loadMedia(ArrayList<String> mediaUris, MediaPlayerV1CustomAttrib attrib) {
        check(controller.loadMedia(mediaUris, attrib), "loadMedia");
    }

    public void play() {
        check(controller.play(), "play");
    }

    public void pause() {
        check(controller.pause(), "pause");
    }

    public void stop() {
        check(controller.stop(), "stop");
    }

    public void seek(int positionMs) {
        check(controller.seek(positionMs), "seek");
    }

    public void playlistPlayItemByIndex(int index) {
        check(controller.playlistPlay(index), "playlistPlayItemByIndex");
    }

    public void playlistPlayItemByMediaURI(String mediaUri) {
        check(controller.playlistPlay(mediaUri), "playlistPlayItemByMediaURI");
    }

    public void playlistAddItemByIndex(ArrayList<String> mediaUris, int index) {
        check(controller.playlistAdd(mediaUris, index), "playlistAddItemByIndex");
    }

    public void playlistRemoveItemByIndex(int index) {
        check(controller.playlistRemove(index), "playlistRemoveItemByIndex");
    }

    public void playlistRemoveItemByMediaURI(String mediaUri) {
        check(controller.playlistRemove(mediaUri), "playlistRemoveItemByMediaURI");
    }

    /** Moves count items from srcIndex so that the first takes position dstIndex, counted from 1. */
    public void playlistItemReorderByIndex(int srcIndex, int count, int dstIndex) {
        check(controller.playlistReorder(srcIndex, count, dstIndex), "playlistItemReorderByIndex");
    }

    /** The seconds at which the item was stopped last, in the current soundtrack, or -1. */
    public int getBookmark(String mediaUri) {
        return controller.getBookmark(mediaUri);
    }

    /** The soundtrack's language code, empty for the media's own. */
    public String getSoundtrackCode() {
        return controller.getSoundtrackCode();
    }

    /** The subtitle's language code, empty for none. */
    public String getSubtitleCode() {
        return controller.getSubtitleCode();
    }

    private void check(boolean done, String call) {
        if (!done) {
            throw new IllegalStateException(call + " is not allowed in state "
                    + PlaybackStateNames.getStateName(controller.stateMachine.getCurrentState()));
        }
    }
}
