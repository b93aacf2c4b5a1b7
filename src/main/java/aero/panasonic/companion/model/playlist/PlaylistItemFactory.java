package aero.panasonic.companion.model.playlist;

import aero.panasonic.companion.R;
import aero.panasonic.companion.configuration.AppConfiguration;
import aero.panasonic.companion.model.media.Media;
import aero.panasonic.companion.model.media.MusicSong;
import aero.panasonic.companion.model.media.dao.MediaDao;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Makes a playlist's entries from its media URIs, with what the aircraft's metadata says of each
 * (an item that the metadata doesn't hold shows its URI). It reads the metadata: call it off the
 * main thread.
 */
public class PlaylistItemFactory {
    private final MediaDao mediaDao;
    private final Context context;

    @Inject
    public PlaylistItemFactory(MediaDao mediaDao, AppConfiguration appConfiguration, Context context) {
        this.mediaDao = mediaDao;
        this.context = context;
    }

    public List<PlaylistItem> create(List<String> mediaUris) {
        List<PlaylistItem> items = new ArrayList<>();
        for (String mediaUri : mediaUris) {
            Media media = mediaDao.getMedia(mediaUri);
            String subtitle = null;
            if (media instanceof MusicSong) {
                MusicSong song = (MusicSong) media;
                subtitle = context.getString(R.string.pacm_playlist_song, song.getSongPerformer(), song.getFormattedDuration());
            }
            items.add(new PlaylistItem(mediaUri, media != null && media.getTitle() != null ? media.getTitle() : mediaUri, subtitle));
        }
        return items;
    }
}
