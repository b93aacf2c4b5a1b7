/*
 * Plays one media URI on a player that MediaPlayerProviderFactory delivers asynchronously.
 * onCreateInternal sets up the chrome and reads the URI and title from the intent. When the player
 * arrives, it attaches the listener and view, then loads the URI with the soundtrack and subtitle
 * saved for it. The listener drives the rest: onReady shows the resume prompt or starts playing,
 * onPlay marks playback as started and hides the prompt, and onStop saves the current tracks.
 * onDestroyInternal stops the player only after playback has started.
 */
package aero.panasonic.companion.view.player;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.MediaPlayerScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.playback.BookmarkHelper;
import aero.panasonic.companion.model.playback.InflightBookmark;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1CustomAttrib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Plays a media item on this device's player, its skin drawn over the screen. It plays at once,
 * unless the item was stopped before its end: then it offers to resume from there (the player's
 * bookmark, in the soundtrack and with the subtitle that BookmarkHelper kept from that stop).
 */
public class MediaPlayerActivity extends BaseActivity {
    /**
     * Extra keys that createIntent writes and onCreateInternal reads.
     */
    static final String EXTRA_MEDIA_URI = "extra:media_uri";
    static final String EXTRA_MEDIA_TITLE = "extra:media_title";

    @Inject
    ChromeDelegateFactory chromeDelegateFactory;
    @Inject
    MediaPlayerProviderFactory mediaPlayerProviderFactory;
    @Inject
    BookmarkHelper bookmarkHelper;

    /**
     * Null until the provider calls back, which is why onDestroyInternal checks it.
     */
    private MediaPlayerV1 mediaPlayer;
    private String mediaUri;
    private TextView resume;
    /**
     * Set by the first onPlay. It keeps a repeated onReady from starting playback again and tells
     * onDestroyInternal there is playback to stop.
     */
    private boolean started;

    public static Intent createIntent(Context context, String mediaUri, String title) {
        return new Intent(context, MediaPlayerActivity.class).putExtra(EXTRA_MEDIA_URI, mediaUri).putExtra(EXTRA_MEDIA_TITLE, title);
    }

    public static Intent createVideoNewsIntent(Context context, MediaPlayerScreenIntentDefinition definition) {
        // Carries no extras, so mediaUri is null and the player is set up without loading
        // anything.
        return new Intent(context, MediaPlayerActivity.class);
    }

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        ContainerManager.getInstance().getComponent().inject(this);
        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_media_player);
        chromeDelegate.setEnableBackNavigationArrow(true);
        setDelegates(chromeDelegate);
        setTitle(getIntent().getStringExtra(EXTRA_MEDIA_TITLE));

        mediaUri = getIntent().getStringExtra(EXTRA_MEDIA_URI);
        resume = findViewById(R.id.player_resume);
        final ViewGroup playerView = findViewById(R.id.player_view);
        mediaPlayerProviderFactory.create(this, playerView).provideMediaPlayer(new MediaPlayerProvider.OnMediaPlayerInitializedCallback() {
            @Override
            public void onMediaPlayerInitialized(MediaPlayerV1 mediaPlayerV1) {
                mediaPlayer = mediaPlayerV1;
                // The listener is set before loadMedia so that this load's onReady is not missed.
                mediaPlayer.setMediaPlayerListener(playerEvents);
                mediaPlayer.setPlayerView(playerView);
                if (mediaUri == null) {
                    return;
                }
                MediaPlayerV1CustomAttrib attrib = new MediaPlayerV1CustomAttrib();
                // Tracks saved for this URI are applied before loading; with no saved bookmark,
                // the attributes keep their defaults.
                InflightBookmark saved = bookmarkHelper.getBookmarkData(mediaUri);
                if (saved != null) {
                    attrib.setSoundtrackCode(saved.getSoundtrack());
                    attrib.setSubtitleCode(saved.getSubtitle());
                }
                try {
                    mediaPlayer.loadMedia(new ArrayList<>(Collections.singletonList(mediaUri)), attrib);
                } catch (IllegalStateException e) {
                    Toast.makeText(MediaPlayerActivity.this, R.string.pacm_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Created by a field initializer, so it exists from construction, before the player callback
     * assigns it.
     */
    private final MediaPlayerV1.MediaPlayerListener playerEvents = new MediaPlayerV1.MediaPlayerListener() {
    @Override
        public void onReady() {
            // A bookmark above 0 seconds offers resuming instead of playing at once.
            final int seconds = getBookmark(mediaPlayer, mediaUri);
            if (seconds > 0) {
                // Formats seconds as m:ss with Locale.US digits, and minutes are not split into
                // hours: 125 shows "2:05" and 3725 shows "62:05".
                resume.setText(getString(R.string.pacm_player_resume_from, String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)));
                resume.setVisibility(View.VISIBLE);
                resume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mediaPlayer.play();
                        // The bookmark is in seconds and is multiplied to milliseconds for seek,
                        // so 125 seeks to 125000.
                        mediaPlayer.seek(seconds * 1000);
                    }
                });
            } else if (!started) {
                mediaPlayer.play();
            }
        }

        @Override
        public void onPlay() {
            started = true;
            resume.setVisibility(View.GONE);
        }

        @Override
        public void onStop() {
            // Saves the current subtitle and soundtrack for this URI, and the next load of it
            // applies them.
            bookmarkHelper.saveBookmarkData(mediaUri, mediaPlayer.getSubtitleCode(), mediaPlayer.getSoundtrackCode());
        }
    };

    /** Where the item was stopped before its end, in seconds, to offer resuming from there; 0 for none. */
    protected int getBookmark(MediaPlayerV1 mediaPlayer, String mediaUri) {
        // Overridable; the result is read as seconds.
        return mediaPlayer.getBookmark(mediaUri);
    }

    @Override
    protected void onDestroyInternal() {
        super.onDestroyInternal();
        // A player that never arrived, or that never played, is not stopped.
        if (mediaPlayer != null && started) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // it had stopped
            }
        }
    }
}
