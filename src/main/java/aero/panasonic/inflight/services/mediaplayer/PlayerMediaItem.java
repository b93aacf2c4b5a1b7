package aero.panasonic.inflight.services.mediaplayer;

import aero.panasonic.inflight.services.media.MediaItemBase;
import aero.panasonic.inflight.services.utils.HostNameManager;

/**
 * A media item as the player plays it: the air server streams it under /media/ and its media URI.
 */
final class PlayerMediaItem extends MediaItemBase {
    PlayerMediaItem(String mediaUri) {
        super(mediaUri);
    }

    String getStreamUrl() {
        return "https://" + HostNameManager.getAirServerHostName() + "/media/" + getMediaUri();
    }
}
