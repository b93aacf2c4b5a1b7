package aero.panasonic.inflight.services.extv;

/**
 * Each constant carries a display label, e.g. AUDIO_VIDEO gives "Audio Video".
 */
enum ChannelType {
    AUDIO("Audio"),
    VIDEO("Video"),
    AUDIO_VIDEO("Audio Video");

    private String mStatus;

    ChannelType(String value) {
        this.mStatus = value;
    }

    protected final String getChannelType() {
        return mStatus;
    }
}
