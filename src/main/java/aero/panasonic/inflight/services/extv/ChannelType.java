/*
 * Lists the three channel kinds, each holding the display text that getChannelType returns, e.g.
 * "Audio Video" for AUDIO_VIDEO.
 */
package aero.panasonic.inflight.services.extv;

enum ChannelType {
    AUDIO("Audio"),
    VIDEO("Video"),
    AUDIO_VIDEO("Audio Video");

    private String mChannelType;

    ChannelType(String value) {
        this.mChannelType = value;
    }

    protected final String getChannelType() {
        return mChannelType;
    }
}
