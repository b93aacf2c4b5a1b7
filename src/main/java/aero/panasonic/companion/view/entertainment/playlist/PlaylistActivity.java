/*
 * Picks its queue from an intent flag: the audio variant snapshots the audio manager's current
 * URIs, and the video variant uses an empty queue. Items are built from that queue on the
 * background executor and drawn on the UI executor unless the screen was destroyed meanwhile. A
 * listener on the audio manager records each media change and marks the row whose URI tag matches.
 * The player is requested only for a non-empty queue, and the listener is removed on destroy.
 */
package aero.panasonic.companion.view.entertainment.playlist;

import aero.panasonic.companion.R;
import aero.panasonic.companion.concurrent.UiExecutor;
import aero.panasonic.companion.configuration.AudioPlaylistScreenIntentDefinition;
import aero.panasonic.companion.configuration.VideoPlaylistScreenIntentDefinition;
import aero.panasonic.companion.di.ContainerManager;
import aero.panasonic.companion.model.audio.AudioManager;
import aero.panasonic.companion.model.audio.AudioPlaybackStateManager;
import aero.panasonic.companion.model.playlist.PlaylistItem;
import aero.panasonic.companion.model.playlist.PlaylistItemFactory;
import aero.panasonic.companion.view.BaseActivity;
import aero.panasonic.companion.view.chrome.ChromeDelegate;
import aero.panasonic.companion.view.chrome.ChromeDelegateFactory;
import aero.panasonic.companion.view.player.MediaPlayerProvider;
import aero.panasonic.companion.view.player.MediaPlayerProviderFactory;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * The audio or video playlist. The audio playlist lists the local audio queue in its order, the
 * song that plays marked, with the player's controls below it; there is no video queue on this
 * device.
 */
public class PlaylistActivity extends BaseActivity {
    /**
     * True for the audio playlist; a missing extra reads as true, so an intent without it shows
     * audio.
     */
    private static final String EXTRA_AUDIO = "extra:audio";

    @Inject
    ChromeDelegateFactory chromeDelegateFactory;
    @Inject
    AudioManager audioManager;
    @Inject
    PlaylistItemFactory playlistItemFactory;
    @Inject
    MediaPlayerProviderFactory mediaPlayerProviderFactory;
    @Inject
    Executor executor;
    @Inject
    UiExecutor uiExecutor;

    /**
     * Parent of the item rows; each row's tag is its media URI, which markCurrent compares.
     */
    private ViewGroup rows;
    /**
     * Null until the first media change, so no row is selected before then.
     */
    private String currentMediaUri;
    /**
     * Set on destroy and read by the UI-executor task, which then skips drawing.
     */
    private boolean destroyed;

    /**
     * Only media changes matter here; state changes are ignored. Each change stores the URI and
     * re-marks rows already drawn.
     */
    private final AudioPlaybackStateManager.OnStateUpdatedListener queueListener = new AudioPlaybackStateManager.OnStateUpdatedListener() {
        @Override
        public void onStateChanged(AudioPlaybackStateManager.State state, String uri) {
        }

        @Override
        public void onMediaChanged(String mediaUri) {
            currentMediaUri = mediaUri;
            markCurrent();
        }
    };

    public static Intent createAudioPlaylistIntent(Context context, AudioPlaylistScreenIntentDefinition definition) {
        return new Intent(context, PlaylistActivity.class).putExtra(EXTRA_AUDIO, true);
    }

    public static Intent createVideoPlaylistIntent(Context context, VideoPlaylistScreenIntentDefinition definition) {
        return new Intent(context, PlaylistActivity.class).putExtra(EXTRA_AUDIO, false);
    }

    @Override
    protected void onCreateInternal(Bundle savedInstanceState) {
        super.onCreateInternal(savedInstanceState);
        ContainerManager.getInstance().getComponent().inject(this);
        ChromeDelegate chromeDelegate = chromeDelegateFactory.create(this);
        chromeDelegate.setContentLayoutId(R.layout.pacm_activity_playlist);
        chromeDelegate.setEnableBackNavigationArrow(true);
        setDelegates(chromeDelegate);
        setTitle(R.string.pacm_playlist);
        rows = findViewById(R.id.playlist_items);

        // Copied into a new list so later changes to the manager's queue don't alter what is built
        // below. The video intent always gives an empty list, which also skips the player.
        final List<String> queue = getIntent().getBooleanExtra(EXTRA_AUDIO, true)
                ? new ArrayList<>(audioManager.getCurrentMediaUris()) : Collections.<String>emptyList();
        // Item creation runs off the UI thread, and the result comes back through uiExecutor,
        // where the views are touched.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<PlaylistItem> items = playlistItemFactory.create(queue);
                uiExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed) {
                            show(items);
                        }
                    }
                });
            }
        });
        audioManager.registerListener(queueListener);

        final ViewGroup playerView = findViewById(R.id.playlist_player);
        if (!queue.isEmpty()) {
            // Once ready, the player is only given playerView; an initialization error is ignored.
            mediaPlayerProviderFactory.create(this, playerView).provideMediaPlayer(new MediaPlayerProvider.OnMediaPlayerInitializedCallback() {
                @Override
                public void onMediaPlayerInitialized(MediaPlayerV1 mediaPlayerV1) {
                    mediaPlayerV1.setPlayerView(playerView);
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    private void show(List<PlaylistItem> items) {
        // Clearing first keeps a repeated call from drawing the rows twice.
        rows.removeAllViews();
        for (PlaylistItem item : items) {
            View row = LayoutInflater.from(this).inflate(R.layout.pacm_playlist_item, rows, false);
            row.setTag(item.getMediaUri());
            ((TextView) row.findViewById(R.id.playlist_item_title)).setText(item.getTitle());
            TextView subtitle = row.findViewById(R.id.playlist_item_subtitle);
            subtitle.setText(item.getSubtitle());
            // A null subtitle hides its view, so the row shows the title alone.
            subtitle.setVisibility(item.getSubtitle() != null ? View.VISIBLE : View.GONE);
            rows.addView(row);
        }
        findViewById(R.id.playlist_empty).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        // Marks after drawing, because a media change that came before the items were ready had no
        // rows to mark.
        markCurrent();
    }

    private void markCurrent() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Compares each row's URI tag with the current URI: with queue a, b, c and current b,
            // only the second row is selected.
            row.setSelected(row.getTag().equals(currentMediaUri));
        }
    }

    @Override
    protected void onDestroyInternal() {
        super.onDestroyInternal();
        destroyed = true;
        audioManager.unregisterListener(queueListener);
    }
}
