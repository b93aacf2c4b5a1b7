/*
 * Two public constructors build the two kinds, both through the private one. The unused fields of
 * each kind stay null or 0. All eight fields are always written, so the reader needs no tag to
 * know which kind it got.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A program guide filter: a time window (ISO start and end, an offset from the start and a
 * duration in minutes), the channels' media URIs separated by commas, a category name and a
 * search text; or, for an image, only its url.
 */
public class EPGFilterParcelable implements Parcelable {
    private final String startTime;
    private final String endTime;
    private final int startOffsetMinutes;
    private final int rangeDuration;
    private final String channels;
    private final String category;
    private final String text;
    private final String imageUrl;

    public EPGFilterParcelable(String startTime, String endTime, int startOffsetMinutes, int rangeDuration, String channels, String category, String text) {
        // imageUrl stays null. SearchFilter uses this constructor with empty strings and zeros for
        // the window and channels, filling only category and text.
        this(startTime, endTime, startOffsetMinutes, rangeDuration, channels, category, text, null);
    }

    public EPGFilterParcelable(String imageUrl) {
        // All strings except imageUrl are null and both ints are 0.
        this(null, null, 0, 0, null, null, null, imageUrl);
    }

    private EPGFilterParcelable(String startTime, String endTime, int startOffsetMinutes, int rangeDuration, String channels, String category, String text, String imageUrl) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.startOffsetMinutes = startOffsetMinutes;
        this.rangeDuration = rangeDuration;
        this.channels = channels;
        this.category = category;
        this.text = text;
        this.imageUrl = imageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStartOffsetMinutes() {
        return startOffsetMinutes;
    }

    public int getRangeDuration() {
        return rangeDuration;
    }

    public String getChannels() {
        return channels;
    }

    public String getCategory() {
        return category;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeString(endTime);
        // The two ints sit between the strings. Reading them in any other place would shift every
        // later field.
        dest.writeInt(startOffsetMinutes);
        dest.writeInt(rangeDuration);
        dest.writeString(channels);
        dest.writeString(category);
        dest.writeString(text);
        dest.writeString(imageUrl);
    }

    public static final Creator<EPGFilterParcelable> CREATOR = new Creator<EPGFilterParcelable>() {
        @Override
        public EPGFilterParcelable createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the eight reads follow the write order:
            // two strings, two ints, then four strings.
            return new EPGFilterParcelable(in.readString(), in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public EPGFilterParcelable[] newArray(int size) {
            return new EPGFilterParcelable[size];
        }
    };
}
