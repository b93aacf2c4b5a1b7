package aero.panasonic.companion.view.player;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.connectivity.PairingManager;
import aero.panasonic.companion.model.audio.AudioManager;
import aero.panasonic.companion.model.audio.AudioPlaybackStateManager;
import aero.panasonic.companion.model.media.Audiobook;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.media.Movie;
import aero.panasonic.companion.model.media.MusicSong;
import aero.panasonic.companion.model.media.TVEpisode;
import aero.panasonic.companion.model.media.livetv.LiveTVChannel;
import aero.panasonic.companion.view.player.livetv.LiveTVMediaPlayerActivity;
import aero.panasonic.inflight.services.mediaplayer.MediaPlayerV1;
import aero.panasonic.seatback.ErrorListener;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Plays media on this device where the configuration's playback mode (for a live TV channel, its
 * TV station playback mode) allows it: always for LOCAL_ONLY, while not paired with the seat for
 * REMOTE_AND_LOCAL, never for REMOTE_ONLY. A song
 * goes to the local audio queue, which holds the songs that the screen shows when the audio
 * playlist is supported (playing from this one), else the song alone; the player's events reach
 * the queue's state. A movie, an episode or an audiobook opens the player screen, a live TV
 * channel the live TV player screen.
 */
public class LocalPlayback {
    private final AppConfiguration appConfiguration;
    private final PairingManager pairingManager;
    private final AudioManager audioManager;
    private final AudioPlaybackStateManager audioPlaybackStateManager;
    private final MediaPlayerProviderFactory mediaPlayerProviderFactory;

    private final MediaPlayerV1.MediaPlayerListener audioEvents = new MediaPlayerV1.MediaPlayerListener() {
        @Override
        public void onMediaLoadStart() {
            audioManager.onMediaLoadStart();
        }

        @Override
        public void onMediaLoaded() {
            audioManager.onMediaLoaded();
        }

        @Override
        public void onReady() {
            audioPlaybackStateManager.onReady();
        }

        @Override
        public void onPlaylistIndexChanged(int index) {
            audioPlaybackStateManager.onPlaylistIndexChange(index);
        }

        @Override
        public void onDurationChange(long duration) {
            audioPlaybackStateManager.onDurationChange(duration);
        }

        @Override
        public void onTimeUpdate(long position) {
            audioPlaybackStateManager.onTimeUpdate(position);
        }

        @Override
        public void onPlay() {
            audioManager.onMediaPlaying();
        }

        @Override
        public void onPause() {
            audioManager.onMediaPaused();
        }

        @Override
        public void onStop() {
            audioManager.onMediaStopped();
        }

        @Override
        public void onMediaEnd() {
            audioManager.onMediaEnded();
        }

        @Override
        public void onPlaylistEnd() {
            audioPlaybackStateManager.onPlaylistEnded();
        }
    };

    @Inject
    public LocalPlayback(AppConfiguration appConfiguration, PairingManager pairingManager, AudioManager audioManager,
                         AudioPlaybackStateManager audioPlaybackStateManager, MediaPlayerProviderFactory mediaPlayerProviderFactory) {
        this.appConfiguration = appConfiguration;
        this.pairingManager = pairingManager;
        this.audioManager = audioManager;
        this.audioPlaybackStateManager = audioPlaybackStateManager;
        this.mediaPlayerProviderFactory = mediaPlayerProviderFactory;
    }

    /** Whether the media can play on this device now. */
    public boolean canPlay(Media media) {
        AppConfiguration.PlaybackMode mode = media instanceof LiveTVChannel ? appConfiguration.getTvStationPlaybackMode() : appConfiguration.getPlaybackMode();
        return (media instanceof MusicSong || media instanceof Movie || media instanceof TVEpisode || media instanceof Audiobook
                || media instanceof LiveTVChannel)
                && (mode == AppConfiguration.PlaybackMode.LOCAL_ONLY
                || mode == AppConfiguration.PlaybackMode.REMOTE_AND_LOCAL && !pairingManager.isPaired());
    }

    /** Plays the media, one of the list that the screen shows, on this device. */
    public void play(final Activity activity, View view, Media media, List<Media> shown) {
        if (!(media instanceof MusicSong)) {
            activity.startActivity(media instanceof LiveTVChannel
                    ? LiveTVMediaPlayerActivity.createIntent(activity, media.getMediaUri(), media.getTitle())
                    : MediaPlayerActivity.createIntent(activity, media.getMediaUri(), media.getTitle()));
            return;
        }
        final List<String> songs = new ArrayList<>();
        for (Media item : appConfiguration.supportsAudioPlaylist() ? shown : Collections.singletonList(media)) {
            if (item instanceof MusicSong) {
                songs.add(item.getMediaUri());
            }
        }
        final int index = songs.indexOf(media.getMediaUri());
        mediaPlayerProviderFactory.create(activity, view).provideMediaPlayer(new MediaPlayerProvider.OnMediaPlayerInitializedCallback() {
            @Override
            public void onMediaPlayerInitialized(MediaPlayerV1 mediaPlayerV1) {
                mediaPlayerV1.setMediaPlayerListener(audioEvents);
                audioManager.playMedia(index, songs, mediaPlayerV1, new ErrorListener() {
                    @Override
                    public void onError() {
                        Toast.makeText(activity, R.string.pacm_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }
}
