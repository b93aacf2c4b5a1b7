package aero.panasonic.inflight.services.mediaplayer;

/**
 * What a load asks for besides the media: the soundtrack and subtitle, by language code (empty for
 * the media's own soundtrack and no subtitle).
 */
public class MediaPlayerV1CustomAttrib {
    private String soundtrackCode = "";
    private String subtitleCode = "";

    public String getSoundtrackCode() {
        return soundtrackCode;
    }

    public void setSoundtrackCode(String soundtrackCode) {
        this.soundtrackCode = soundtrackCode;
    }

    public String getSubtitleCode() {
        return subtitleCode;
    }

    public void setSubtitleCode(String subtitleCode) {
        this.subtitleCode = subtitleCode;
    }
}
