/*
 * Holds the inputs of one media player request: a MediaItemBase list, a PlayerMediaItem list, a
 * list type, a media manager request type, a PPV token and a soundtrack code. The setters store
 * the given list references and the getters return those same references, so callers share the
 * lists and see each other's changes.
 */
package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.media.MediaItemBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the media items and request attributes of a media player request.
 * 
 */
class MediaRequestParams {

    private static final String TAG = MediaRequestParams.class.getSimpleName();

    /**
     * The list of media items.
     */
    private List<MediaItemBase> mediaItemBaseList = new ArrayList();

    /**
     * Both lists start empty, so a getter returns an empty list rather than null until a setter
     * replaces it.
     */
    private List<PlayerMediaItem> mediaItems = new ArrayList();

    private String listType = "";

    /**
     * This string has no default, unlike the other strings, so it stays null until it is set.
     */
    private String mediaManagerRequestType;

    private String ppvToken = "";

    /**
     * Audio soundtrack code.
     */
    private String mSoundtrackCode = "";

    public final List<MediaItemBase> getMediaItemBaseList() {
        return mediaItemBaseList;
    }

    public final void setMediaItemBaseList(final List<MediaItemBase> mediaItemBaseList) {
        this.mediaItemBaseList = mediaItemBaseList;
    }

    public final void setMediaItems(final List<PlayerMediaItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    public final List<PlayerMediaItem> getMediaItems() {
        return mediaItems;
    }

    public final String getListType() {
        return listType;
    }

    public final void setListType(final String type) {
        this.listType = type;
    }

    public final String getMediaManagerRequestType() {
        return mediaManagerRequestType;
    }

    public final void setMediaManagerRequestType(final String mediaManagerRequestType) {
        this.mediaManagerRequestType = mediaManagerRequestType;
    }

    public final String getPpvToken() {
        return ppvToken;
    }

    public final void setPpvToken(final String ppvToken) {
        this.ppvToken = ppvToken;
    }

    /**
     * This class has no getter for the soundtrack code, so it is visible only through toString.
     */
    final void setSoundtrackCode(final String soundtrackCode) {
        this.mSoundtrackCode = soundtrackCode;
    }

    @Override
    public String toString() {
        // Builds a log line from all six fields; an unset mediaManagerRequestType prints as
        // "null".
        return TAG + " : MediaItemBaseList: " + mediaItemBaseList + ", MediaItem: "
                + mediaItems + ", Type List: "
                + listType + ", MediaManagerRequestType: " + mediaManagerRequestType
                + ", ppvToken: " + ppvToken + ", soundtrack Code: " + mSoundtrackCode;
    }
}
