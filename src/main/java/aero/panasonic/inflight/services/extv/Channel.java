/*
 * Holds one TV channel's descriptive fields, which package code fills in through the protected
 * setters. The package-private constructor gives every field a non-null empty default, so equals,
 * hashCode and toString can call methods on each field as long as no setter is given null.
 * Equality and hashing use the text fields ignoring case, plus the image list. Both take their
 * text hashes from Images.hashIgnoringCase so that channels differing only in letter case hash
 * alike.
 */
package aero.panasonic.inflight.services.extv;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Encapsulates information of a TV channel and its programs.
 */
public class Channel {

    private String language;
    private String mediaUri;
    /**
     * Starts as a set holding only INACTIVE. It takes no part in equals or hashCode, so a change
     * of status never changes a channel's identity.
     */
    private EnumSet<Status> status;
    private RemoteAddress channelOverheadAudioStream;
    private ChannelType type;
    private String description;
    private String callSign;
    private String title;
    private List<Soundtrack> soundtrack;
    private List<Images> images;

    /**
     * Each list is created new for each channel, so two channels never share a soundtrack or image
     * list. Status defaults to INACTIVE and type to AUDIO_VIDEO, and the overhead audio stream is
     * built from two empty strings.
     */
    Channel() {

        language = "";
        mediaUri = "";
        status = EnumSet.of(Status.INACTIVE);
        channelOverheadAudioStream = new RemoteAddress("","");
        type = ChannelType.AUDIO_VIDEO;
        description = "";
        callSign = "";
        title = "";
        soundtrack = new ArrayList<Soundtrack>();
        images = new ArrayList<Images>();
    }

    protected String getLanguage() {
        return language;
    }

    protected void setLanguage(String language) {
        this.language = language;
    }

    /**
     * Gets the media URI for the channel.
     * @return string of media uri
     */
    public String getMediaUri() {
        return mediaUri;
    }

    protected void setMediaUri(String mediaUri) {
        this.mediaUri = mediaUri;
    }

    /**
     * Gets the status of the channel.
     * @return  {@link Status}
     */
    public EnumSet<Status> getStatus() {
        // Returns the set held by the channel, not a copy, so a caller that adds or removes a
        // status changes this channel.
        return status;
    }

    protected void setStatus(EnumSet<Status> status) {
        this.status = status;
    }


    protected RemoteAddress getChannelOverheadAudioStream() {
        return channelOverheadAudioStream;
    }

    protected void setChannelOverheadAudioStream(RemoteAddress channelOverheadAudioStream) {
        this.channelOverheadAudioStream = channelOverheadAudioStream;
    }

    protected ChannelType getType() {
        return type;
    }

    protected void setType(ChannelType type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    public String getCallSign() {
        return callSign;
    }

    protected void setCallSign(String callSign) {
        this.callSign = callSign;
    }

    public String getTitle() {
        return title;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    protected List<Soundtrack> getSoundtrack() {
        return soundtrack;
    }

    protected void setSoundtrack(List<Soundtrack> soundtrack) {
        this.soundtrack = soundtrack;
    }

    /**
     * Gets list of images for the channel.
     * @return list of images
     */
    public List<Images> getImages() {
        // Returns the live list; equals and hashCode read it, so adding an image changes this
        // channel's equality and hash.
        return images;
    }

    protected void setImages(List<Images> images) {
        this.images = images;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Channel)) {
            return false;
        }
        if (o == this) {
            return true;
        }

        // status, audio stream, type and soundtrack are not compared
        Channel other = (Channel) o;
        // Text fields match regardless of case, so titles "News" and "NEWS" are equal. The image
        // lists must hold equal Images in the same order, as List.equals compares them element by
        // element.
        return language.equalsIgnoreCase(other.language) &&
                mediaUri.equalsIgnoreCase(other.mediaUri) &&
                description.equalsIgnoreCase(other.description) &&
                callSign.equalsIgnoreCase(other.callSign) &&
                title.equalsIgnoreCase(other.title) &&
                images.equals(other.images);
    }

    /**
     * Uses the same fields that equals compares, multiplying by 37 before each new one, so the
     * field order changes the result. Int overflow wraps silently. Text fields hash ignoring case,
     * as equals compares them.
     */
    @Override
    public int hashCode() {
        // Example: fold hashes l, m, d, c, t for the five texts and i for the images; the result
        // is ((((l*37+m)*37+d)*37+c)*37+t)*37+i.
        int hash = 0;

        hash += Images.hashIgnoringCase(language);

        hash *= 37;
        hash += Images.hashIgnoringCase(mediaUri);

        hash *= 37;
        hash += Images.hashIgnoringCase(description);

        hash *= 37;
        hash += Images.hashIgnoringCase(callSign);

        hash *= 37;
        hash += Images.hashIgnoringCase(title);

        hash *= 37;
        // The list hash combines each Images.hashCode in order, which matches the order-sensitive
        // list comparison in equals.
        hash+= images.hashCode();

        return hash;
    }

    @Override
    public String toString() {
        // Labels are appended with no separator between fields, so the text reads like
        // "ChannelLang: enchannelMediaUri: ...".
        StringBuilder buffer = new StringBuilder();
        buffer.append("ChannelLang: ").append(language);
        buffer.append("channelMediaUri: ").append(mediaUri);
        buffer.append("ChannelDescription: ").append(description);
        buffer.append("ChannelInitials : ").append(callSign);
        buffer.append("ChannelTitle: ").append(title);
        buffer.append("Images: ").append(images.toString());
        return buffer.toString();
    }
}
