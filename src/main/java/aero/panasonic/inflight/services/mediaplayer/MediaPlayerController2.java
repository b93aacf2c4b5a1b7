/*
 * Public playback and playlist calls first ask the state machine whether the current state allows
 * them, and return false when it doesn't. loadMedia builds the playlist and calls prepare, which
 * resets the decoder and prepares asynchronously. onMediaPrepared then marks the item READY and
 * starts it only if the caller asked to start and no lock was set meanwhile. Completion advances
 * to the next item or ends the playlist, and an error drops to ERROR. currentItem, prepared and
 * startWhenPrepared tie these steps together; each change ends in updateControls and a listener
 * callback, while the once-a-second timeUpdate feeds the position to both. Bookmarks and the IFE
 * subscription arrive asynchronously, after construction.
 */
package aero.panasonic.inflight.services.mediaplayer;

import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.ACTIVE;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.BUFFERING;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.COMPLETED;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.ERROR;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.IDLE;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.INACTIVE;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.LOADING;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.LOCKED;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.PAUSED;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.PLAYING;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.READY;
import static aero.panasonic.inflight.services.mediaplayer.PlaybackStateNames.STOPPED;

import aero.panasonic.inflight.services.IInFlightCallback;
import aero.panasonic.inflight.services.InFlight;
import aero.panasonic.inflight.services.appauth.HttpAuthConnection;
import aero.panasonic.inflight.services.common.v2.Bookmark;
import aero.panasonic.inflight.services.ifeservice.aidl.IIfeServiceApi;
import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.user.v2.UserOperationException;
import aero.panasonic.inflight.services.user.v2.bookmark.Bookmarks;
import aero.panasonic.inflight.services.utils.HostNameManager;
import aero.panasonic.inflight.services.utils.Log;
import aero.panasonic.inflight.services.utils.ServiceUtil;
import aero.panasonic.volley.toolbox.ImageLoader;
import aero.panasonic.volley.toolbox.StringRequest;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * Plays the media of MediaPlayerV1 on this device's own decoder (android.media.MediaPlayer), one
 * item of its playlist at a time, each in the states that PlayerStateMachine allows; draws the air
 * server's skin with its controls wired here; holds the playback while the IFE event service
 * reports a PA announcement, a decompression or a lost network, and resumes after it; keeps the
 * position of an item stopped before its end as its bookmark (in the user data's Bookmarks, by
 * soundtrack language). Listener and controls hear of the changes on the main thread.
 */
final class MediaPlayerController2 {
    /**
     * Log tag, also used to name the skin-fetch thread.
     */
    static final String TAG = "MediaPlayerController2";

    /** Which of the IFE service's events the player follows. */
    static final class SubscriptionConfig {
        /**
         * Read once, in the constructor, to decide whether to bind to the IFE service; it is still
         * true at that point for every new controller.
         */
        boolean handleSystemEvents = true;
    }

    /** The device's decoder; pausing it while it doesn't play does nothing. */
    final class DevicePlayer extends MediaPlayer {
        @Override
        public void pause() {
            if (isPlaying()) {
                super.pause();
            }
        }

        /** Plays on after a pause that the player didn't ask for (a PA, the network...). */
        void resume() {
            // Goes through startDecoder, so it also requests audio focus, sets PLAYING and
            // notifies listener and controls on the main thread.
            startDecoder();
        }
    }

    /**
     * Holds the current, paused and active states; the public playback and playlist operations
     * check it before acting.
     */
    final PlayerStateMachine stateMachine = new PlayerStateMachine();
    /**
     * Set when an audio-focus loss paused playback, so regaining focus resumes only what the OS
     * paused, never a pause the user made.
     */
    final PauseByOsState pauseByOsState = new PauseByOsState();
    final SubscriptionConfig subscriptionConfig = new SubscriptionConfig();
    /**
     * Main-thread handler: UI work from other threads is posted here, and timeUpdate ticks on it.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final DevicePlayer mediaPlayer = new DevicePlayer();
    /**
     * Set when the IFE service connects and cleared when it disconnects; null until then.
     */
    volatile IIfeServiceApi playerService;
    /**
     * Last active status sent as a bandwidth update; setActive compares against it so a repeated
     * status posts nothing.
     */
    volatile int bwStatus = INACTIVE;
    /**
     * Read by updateControls: while either a PA or a decompression is active, the controls are
     * told so.
     */
    volatile boolean paActive;
    volatile boolean decompressionActive;
    volatile boolean pausedByNetwork;
    volatile boolean networkIgnored;
    /**
     * True from startDecoder until the next loadMedia or stop.
     */
    volatile boolean playbackStarted;

    final Context context;
    /**
     * The controller's hash, sent as this client's id when subscribing to system events.
     */
    private final int clientId = hashCode();
    private final SystemEventCallback systemEventCallback = new SystemEventCallback(this);
    private final ImageLoader imageLoader = new ImageLoader();
    private final AudioManager audioManager;
    private MediaRequestParams requestParams = new MediaRequestParams();
    private PlayerMediaItem currentItem;
    /**
     * True only between onMediaPrepared and the next prepare, stop, error, reset or removal; it
     * gates timeUpdate and bookmark saving.
     */
    private volatile boolean prepared;
    /**
     * Remembered by prepare for onMediaPrepared, which starts the decoder only when it is true.
     */
    private boolean startWhenPrepared;
    /**
     * Key under which bookmarks are saved and looked up.
     */
    private String soundtrackCode = "";
    private String subtitleCode = "";
    /**
     * Null until the Bookmarks service finishes initializing; the bookmark methods skip their work
     * until then.
     */
    private Bookmarks bookmarks;
    /**
     * Starts as an empty listener, so callbacks made before setListener still have a target.
     */
    private MediaPlayerV1.MediaPlayerListener listener = new MediaPlayerV1.MediaPlayerListener() {
    };
    private ViewGroup playerView;
    private PlayerControls controls;
    private String skin;

    /**
     * Pushes the position to listener and controls, then reschedules itself every 1000 ms while
     * the decoder plays; once the decoder stops playing or the item is unprepared it stops
     * rescheduling, and calling run again restarts the cycle.
     */
    private final Runnable timeUpdate = new Runnable() {
        @Override
        public void run() {
            // Dropping any pending tick first keeps a single scheduled tick, however often run is
            // called.
            handler.removeCallbacks(this);
            if (prepared) {
                int position = mediaPlayer.getCurrentPosition();
                listener.onTimeUpdate(position);
                if (controls != null) {
                    controls.onTimeUpdate(position, mediaPlayer.getDuration());
                }
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * Regaining focus resumes only a pause this listener caused; any other focus change while
     * playing pauses and marks the pause as the OS's.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocus = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN && pauseByOsState.isPausedByOS()) {
                pauseByOsState.setPausedByOs(false);
                // play() still checks the state machine, so a state that forbids play leaves the
                // player paused.
                play();
            } else if (focusChange != AudioManager.AUDIOFOCUS_GAIN && mediaPlayer.isPlaying()) {
                pauseByOsState.setPausedByOs(true);
                pause();
            }
        }
    };

    /**
     * Subscribes to system events as soon as the service binds; a failed remote call is only
     * logged.
     */
    private final ServiceConnection ifeServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playerService = IIfeServiceApi.Stub.asInterface(service);
            try {
                playerService.subscribeSystemEvents(clientId, systemEventCallback);
            } catch (RemoteException e) {
                Log.exception(e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playerService = null;
        }
    };

    /**
     * Wires the decoder's callbacks to this controller before anything can be loaded, starts the
     * asynchronous Bookmarks init, binds to the IFE service, and enters IDLE if the state machine
     * allows it.
     */
    MediaPlayerController2(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        stateMachine.initialize();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onMediaPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onMediaCompleted();
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only buffering start and end change state: start moves to BUFFERING, end back to
                // PLAYING, and the controls show or hide buffering to match; other info codes
                // leave everything as it is.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    stateMachine.setCurrentState(what == MediaPlayer.MEDIA_INFO_BUFFERING_START ? BUFFERING : PLAYING);
                    if (controls != null) {
                        controls.onBuffering(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
                    }
                }
                return true;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onMediaError(what);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and advance the playlist.
                return true;
            }
        });
        Bookmarks.initService(context, new IInFlightCallback() {
            @Override
            public void onInitServiceComplete(Object service, String serviceName) {
                // Arrives later; bookmark reads and writes do nothing until this runs, and stay
                // off if the init fails.
                bookmarks = (Bookmarks) service;
            }

            @Override
            public void onInitServiceFailed(String serviceName, InFlight.Error error) {
            }
        }, null);
        if (subscriptionConfig.handleSystemEvents) {
            new ServiceUtil(context).bindToIfeService(ifeServiceConnection, Context.BIND_AUTO_CREATE);
        }
        if (stateMachine.canExecute(0)) {
            stateMachine.setCurrentState(IDLE);
        }
    }

    void setListener(MediaPlayerV1.MediaPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Draws the skin into the view (the air server's, fetched once), in place of what it showed;
     * tapping the player shows its hidden controls again.
     */
    void setPlayerView(final ViewGroup view) {
        playerView = view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controls != null) {
                    controls.showControls();
                }
            }
        });
        // The skin is fetched once per controller; a later view reuses the cached text.
        if (skin != null) {
            renderSkin();
            return;
        }
        // The request runs on a daemon thread, so it neither blocks the caller nor keeps the
        // process alive; a reply other than 200 is dropped without a log, and only the error path
        // logs.
        Thread fetch = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpAuthConnection.getInstance().perform(new StringRequest("GET", assetBaseUrl() + "skin",
                        Collections.<String, String>emptyMap(), null, new StringRequest.Listener() {
                    @Override
                    public void onResponse(int statusCode, String body) {
                        if (statusCode == 200) {
                            skin = body;
                            // Rendering touches views, so it is posted to the main thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    renderSkin();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(int errorId) {
                        Log.e(TAG, "no skin: " + errorId);
                    }
                }));
            }
        }, TAG + ".skin");
        fetch.setDaemon(true);
        fetch.start();
    }

    private static String assetBaseUrl() {
        return "https://" + HostNameManager.getAirServerHostName() + "/mediaplayer/v1/";
    }

    private void renderSkin() {
        // Parsing comes before the old views are removed, so a skin that fails to parse leaves the
        // view and the previous controls as they were.
        try {
            Context viewContext = playerView.getContext();
            Widget root = SkinParser.parse(skin, viewContext, imageLoader);
            // Each render makes new controls, which replace the old ones for every later update.
            controls = new PlayerControls(this, viewContext);
            playerView.removeAllViews();
            playerView.addView(SkinRenderer.renderSkin(root.getId(), root, viewContext, controls, imageLoader, assetBaseUrl()));
            // New controls start blank, so the play state and the time are pushed to them at once.
            updateControls();
            timeUpdate.run();
        } catch (JSONException e) {
            Log.e(TAG, "skin: " + e.getMessage());
        }
    }

    /**
     * Takes the media as the playlist and prepares its first item; false when the state doesn't
     * allow a load.
     */
    boolean loadMedia(List<String> mediaUris, MediaPlayerV1CustomAttrib attrib) {
        // An empty list is refused as well as a forbidden state, so prepare always gets an item.
        if (!stateMachine.canExecute(1) || mediaUris.isEmpty()) {
            return false;
        }
        List<PlayerMediaItem> items = new ArrayList<>();
        for (String uri : mediaUris) {
            items.add(new PlayerMediaItem(uri));
        }
        requestParams = new MediaRequestParams();
        requestParams.setMediaItems(items);
        requestParams.setMediaItemBaseList(new ArrayList<MediaItemBase>(items));
        // Three URIs give "playlist"; one gives "single".
        requestParams.setListType(items.size() > 1 ? "playlist" : "single");
        // Goes through the setter, so the request params also get the soundtrack code, which then
        // keys the bookmarks.
        setSoundtrackCode(attrib.getSoundtrackCode());
        subtitleCode = attrib.getSubtitleCode();
        playbackStarted = false;
        // The first item is prepared but not started; a play must follow.
        prepare(items.get(0), false);
        return true;
    }

    /**
     * Every playlist method reads and edits the playlist through this.
     */
    private List<PlayerMediaItem> items() {
        return requestParams.getMediaItems();
    }

    /**
     * Starts an asynchronous prepare of the item; the result arrives in onMediaPrepared or
     * onMediaError, and start says whether to play once it is ready.
     */
    private void prepare(PlayerMediaItem item, boolean start) {
        currentItem = item;
        prepared = false;
        startWhenPrepared = start;
        // Reset returns the decoder to idle, whatever it was doing, so a new data source can be
        // set.
        mediaPlayer.reset();
        stateMachine.setCurrentState(LOADING);
        listener.onMediaLoadStart();
        // The index is -1 when the item isn't in the playlist.
        listener.onPlaylistIndexChanged(items().indexOf(item));
        if (controls != null) {
            // Shows buffering only when playback will follow the prepare.
            controls.onBuffering(start);
        }
        try {
            mediaPlayer.setDataSource(item.getStreamUrl());
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, item + ": " + e);
            onMediaError(MediaPlayer.MEDIA_ERROR_UNKNOWN);
        }
    }

    private void onMediaPrepared() {
        prepared = true;
        // Read before READY overwrites it: a lock set while preparing blocks the automatic start.
        boolean locked = stateMachine.getCurrentState() == LOCKED;
        stateMachine.setCurrentState(READY);
        if (controls != null) {
            controls.onBuffering(false);
        }
        listener.onDurationChange(mediaPlayer.getDuration());
        listener.onMediaLoaded();
        timeUpdate.run();
        // When not starting, the item waits ready and the listener hears onReady.
        if (startWhenPrepared && !locked) {
            startDecoder();
        } else {
            updateControls();
            listener.onReady();
        }
    }

    private void onMediaCompleted() {
        // A finished item needs no resume point.
        deleteBookmark(currentItem);
        listener.onMediaEnd();
        // indexOf gives -1 for a current item that has left the playlist, so next is 0 and the
        // playlist ends instead of restarting.
        int next = items().indexOf(currentItem) + 1;
        // With three items, finishing index 1 gives next 2, which is prepared and started;
        // finishing index 2 gives 3, equal to the size, so the playlist ends.
        if (next > 0 && next < items().size()) {
            prepare(items().get(next), true);
        } else {
            stateMachine.setCurrentState(COMPLETED);
            setActive(false);
            updateControls();
            listener.onPlaylistEnd();
        }
    }

    private void onMediaError(int what) {
        // Clearing prepared stops the time ticks and makes isMediaLoaded false.
        prepared = false;
        stateMachine.setCurrentState(ERROR);
        setActive(false);
        updateControls();
        listener.onError(what);
    }

    /** Plays: from the pause, from the start of a prepared item, or prepares the stopped one. */
    boolean play() {
        if (!stateMachine.canExecute(2)) {
            return false;
        }
        // Other states, such as LOADING, pass the check but start nothing, and the call still
        // returns true.
        int state = stateMachine.getCurrentState();
        if (state == READY || state == PAUSED || state == COMPLETED) {
            startDecoder();
        } else if (state == STOPPED && currentItem != null) {
            // A stopped decoder must prepare again, so the stopped item is reloaded with start
            // set.
            prepare(currentItem, true);
        }
        return true;
    }

    private void startDecoder() {
        // Runs on the main thread because it updates controls and listener; each start requests
        // audio focus again.
        onMain(new Runnable() {
            @Override
            public void run() {
                audioManager.requestAudioFocus(audioFocus, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                mediaPlayer.start();
                stateMachine.setCurrentState(PLAYING);
                startPlayback(MediaPlayerController2.this);
                setActive(true);
                updateControls();
                timeUpdate.run();
                listener.onPlay();
            }
        });
    }

    boolean pause() {
        if (!stateMachine.canExecute(3)) {
            return false;
        }
        // The decoder's pause does nothing unless it is playing; the state is marked paused either
        // way.
        mediaPlayer.pause();
        stateMachine.setPausedState(true);
        onPlaybackPaused();
        return true;
    }

    /** Tells listener and controls that the playback paused, whoever paused it. */
    void onPlaybackPaused() {
        onMain(new Runnable() {
            @Override
            public void run() {
                setActive(false);
                updateControls();
                listener.onPause();
            }
        });
    }

    /** Stops; an item stopped before its end keeps its position as its bookmark. */
    boolean stop() {
        if (!stateMachine.canExecute(5)) {
            return false;
        }
        // A position of 0, or a completed item, saves nothing; an item stopped at 95400 ms is
        // bookmarked at 95 seconds.
        if (prepared && currentItem != null && mediaPlayer.getCurrentPosition() > 0 && stateMachine.getCurrentState() != COMPLETED) {
            saveBookmark(currentItem, mediaPlayer.getCurrentPosition() / 1000);
        }
        mediaPlayer.stop();
        prepared = false;
        playbackStarted = false;
        stateMachine.setCurrentState(STOPPED);
        // Focus is released here, so the focus listener hears nothing more until the next start.
        audioManager.abandonAudioFocus(audioFocus);
        setActive(false);
        updateControls();
        listener.onStop();
        // The decoder must prepare again before it can play: it is made ready for the next play.
        if (currentItem != null && stateMachine.getCurrentState() == STOPPED) {
            // prepare sets LOADING, so right after onStop the state has already left STOPPED.
            prepare(currentItem, false);
        }
        return true;
    }

    boolean seek(int positionMs) {
        if (!stateMachine.canExecute(4)) {
            return false;
        }
        mediaPlayer.seekTo(positionMs);
        // Runs at once, so listener and controls get the new position without waiting for the next
        // tick.
        timeUpdate.run();
        return true;
    }

    boolean playlistPlay(int index) {
        if (!stateMachine.canExecute(11) || index < 0 || index >= items().size()) {
            return false;
        }
        // Identity test: only the very item already loaded and READY starts directly; any other
        // case prepares again.
        if (items().get(index) == currentItem && stateMachine.getCurrentState() == READY) {
            startDecoder();
        } else {
            prepare(items().get(index), true);
        }
        return true;
    }

    boolean playlistPlay(String mediaUri) {
        // An unknown URI gives -1, and so false.
        return playlistPlay(indexOf(mediaUri));
    }

    void playlistNext() {
        // At the last item the index is out of range and nothing happens; with no current item,
        // indexOf gives -1 and the first item plays.
        playlistPlay(items().indexOf(currentItem) + 1);
    }

    void playlistPrevious() {
        // At the first item, or with no current item, the index is negative and nothing happens.
        playlistPlay(items().indexOf(currentItem) - 1);
    }

    boolean playlistAdd(List<String> mediaUris, int index) {
        // index may equal the size, which appends; the current item stays loaded, though its
        // position may shift.
        if (!stateMachine.canExecute(12) || index < 0 || index > items().size()) {
            return false;
        }
        List<PlayerMediaItem> added = new ArrayList<>();
        for (String uri : mediaUris) {
            added.add(new PlayerMediaItem(uri));
        }
        items().addAll(index, added);
        return true;
    }

    /** Removes the item; when it is the one playing, the next one plays in its place. */
    boolean playlistRemove(int index) {
        if (!stateMachine.canExecute(12) || index < 0 || index >= items().size()) {
            return false;
        }
        PlayerMediaItem removed = items().remove(index);
        if (removed == currentItem) {
            // Whether the decoder is playing decides whether the replacement starts.
            boolean playing = mediaPlayer.isPlaying();
            // After the removal the next item sits at index: for [a, b, c] with b playing,
            // removing 1 leaves [a, c] and c starts.
            if (index < items().size()) {
                prepare(items().get(index), playing);
            } else {
                // The removed item was the last and current one: nothing follows, so the decoder
                // is reset and the player goes back to IDLE.
                mediaPlayer.reset();
                prepared = false;
                currentItem = null;
                stateMachine.setCurrentState(IDLE);
                setActive(false);
                updateControls();
                listener.onStop();
            }
        }
        return true;
    }

    boolean playlistRemove(String mediaUri) {
        return playlistRemove(indexOf(mediaUri));
    }

    /**
     * Moves count items from srcIndex so that the first of them takes position dstIndex, counted
     * from 1: for [a, b, c], (0, 1, 2) gives [b, a, c] and (1, 1, 1) gives [b, a, c].
     */
    boolean playlistReorder(int srcIndex, int count, int dstIndex) {
        if (!stateMachine.canExecute(12) || srcIndex < 0 || count < 1 || srcIndex + count > items().size()) {
            return false;
        }
        // Copied before clearing, since the sublist is a view of the playlist and clearing it
        // would empty it too.
        List<PlayerMediaItem> moved = new ArrayList<>(items().subList(srcIndex, srcIndex + count));
        items().subList(srcIndex, srcIndex + count).clear();
        // dstIndex counts from 1 and is clamped to the shortened list: [a, b, c, d] with (0, 2, 4)
        // leaves [c, d], inserts at min(3, 2) = 2 and gives [c, d, a, b]; a dstIndex of 0 or less
        // puts the items first.
        items().addAll(Math.max(0, Math.min(dstIndex - 1, items().size())), moved);
        return true;
    }

    private int indexOf(String mediaUri) {
        // The first match wins when a URI is listed twice; -1 when none matches.
        for (int i = 0; i < items().size(); i++) {
            if (items().get(i).getMediaUri().equals(mediaUri)) {
                return i;
            }
        }
        return -1;
    }

    void setSoundtrackCode(String soundtrackCode) {
        this.soundtrackCode = soundtrackCode;
        requestParams.setSoundtrackCode(soundtrackCode);
    }

    String getSoundtrackCode() {
        return soundtrackCode;
    }

    void setSubtitleCode(String subtitleCode) {
        // Only stored; the decoder is not told of it here.
        this.subtitleCode = subtitleCode;
    }

    String getSubtitleCode() {
        return subtitleCode;
    }

    /** The seconds at which the item was stopped in the current soundtrack, or -1. */
    int getBookmark(String mediaUri) {
        if (bookmarks != null) {
            // Only the current soundtrack's bookmarks are searched, so a bookmark saved under
            // another soundtrack code is not found.
            List<Bookmark> language = bookmarks.getItems().get(soundtrackCode);
            for (int i = 0; language != null && i < language.size(); i++) {
                if (language.get(i).getMediaUri().equals(mediaUri)) {
                    return language.get(i).getElapsedTime();
                }
            }
        }
        // Also -1 when Bookmarks isn't ready or no list exists for the soundtrack.
        return -1;
    }

    private void saveBookmark(PlayerMediaItem item, int seconds) {
        // Before the Bookmarks service is ready nothing is saved; a failed add is logged, not
        // thrown.
        try {
            if (bookmarks != null) {
                bookmarks.add(new Bookmark(item.getMediaUri(), soundtrackCode, seconds));
            }
        } catch (UserOperationException e) {
            Log.e(TAG, "bookmark: " + e.getMessage());
        }
    }

    private void deleteBookmark(PlayerMediaItem item) {
        try {
            // A null item or a missing Bookmarks service skips the removal; a failure is logged.
            if (bookmarks != null && item != null) {
                bookmarks.remove(new Bookmark(item.getMediaUri(), soundtrackCode, 0));
            }
        } catch (UserOperationException e) {
            Log.e(TAG, "bookmark: " + e.getMessage());
        }
    }

    boolean isMediaLoaded() {
        return prepared;
    }

    /** Loads the current item again and plays it. */
    void reloadMedia() {
        // Posted to the main thread when called from elsewhere; with no current item nothing
        // happens.
        onMain(new Runnable() {
            @Override
            public void run() {
                if (currentItem != null) {
                    prepare(currentItem, true);
                }
            }
        });
    }

    /** The player, freed of its lock, has nothing loaded: it goes back to idle. */
    static void resetPlayerState(MediaPlayerController2 controller) {
        // Only the flag and the state change; the decoder is left as it is.
        controller.prepared = false;
        controller.stateMachine.setCurrentState(IDLE);
    }

    /** Whether the state restored after a lock was playing, and the OS didn't pause it meanwhile. */
    boolean isResumeNeeded(MediaPlayerController2 controller) {
        int state = controller.stateMachine.getCurrentState();
        // BUFFERING counts too; after a pause by the OS the focus listener, not this check,
        // resumes playback.
        return (state == PLAYING || state == BUFFERING) && !controller.pauseByOsState.isPausedByOS();
    }

    /** Reports a state that the player takes without being asked (the pause by the OS). */
    void onMPStateUpdate(int state) {
        // Any state is taken as given; only PAUSED also notifies listener and controls.
        stateMachine.setCurrentState(state);
        if (state == PAUSED) {
            onPlaybackPaused();
        }
    }

    /** The playback of the loaded item has started. */
    static void startPlayback(MediaPlayerController2 controller) {
        controller.playbackStarted = true;
    }

    private void setActive(boolean active) {
        int status = active ? ACTIVE : INACTIVE;
        stateMachine.setActiveState(status);
        // The state machine gets the status on every call, but the bandwidth update is posted only
        // when it differs from the last one: two pauses in a row post once.
        if (status != bwStatus) {
            bwStatus = status;
            handler.post(new BandwidthUpdateRunnable(this));
        }
    }

    private void updateControls() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (controls != null) {
                    // Controls get the decoder's real playing state and whether a PA or
                    // decompression is active.
                    controls.onPlaybackStateChanged(mediaPlayer.isPlaying(), paActive || decompressionActive);
                }
            }
        });
    }

    private void onMain(Runnable runnable) {
        // On the main thread the work runs at once; from other threads it is queued, in order, on
        // the main handler, so such callers see its effects later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
