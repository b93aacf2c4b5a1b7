package aero.panasonic.inflight.services.extv;

import aero.panasonic.inflight.services.ifedataservice.aidl.EPGFilterParcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Allows specifying filters to program guide queries.
 */
public class ProgramFilter extends FilterBase {

    private Date rangeStartTime;

    private Date rangeEndTime;

    /**
     * Defaults to zero and is sent unchanged in the parcelable.
     */
    private int startOffsetMinutes;

    private int rangeDuration;

    /**
     * Starts empty, so a filter with no channels sends an empty channel string.
     */
    private List<Channel> channelList = new ArrayList<Channel>();

    /**
     * This default category has a null name, which toParcelable sends as is.
     */
    private Category category = new Category();

    private List<String> keywords= new ArrayList<String>();

    /**
     * Get the program guide start time.
     * @return Date
     */
    public Date getRangeStartTime() {
        return rangeStartTime;
    }

    /**
     * Set the program guide start time.
     * @param rangeStartTime Start time of the time window
     */
    public void setRangeStartTime(Date rangeStartTime) {
        this.rangeStartTime = rangeStartTime;
    }

    /**
     * Get the program guide end time.
     * @return Date
     */
    public Date getRangeEndTime() {
        return rangeEndTime;
    }

    /**
     * Set the program guide end time.
     * @param rangeEndTime End time of the time window
     */
    public void setRangeEndTime(Date rangeEndTime) {
        this.rangeEndTime = rangeEndTime;
    }

    /**
     * Specify channels whose program guide information is desired.
     * @return list of channels
     */
    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * Get category for the program guide.
     * @return category
     * @see ProgramGuideV1#getCategories(ProgramGuideV1.CategoryListener)
     */
    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /**
     * Return the offset in minutes from the start of the time window. Defaults to zero.
     * @return offset value from the start of the time window
     */
    public int getStartOffsetMinutes() {
        return startOffsetMinutes;
    }


    public void setStartOffsetMinutes(int startOffsetMinutes) {
        this.startOffsetMinutes = startOffsetMinutes;
    }

    /**
     * @return duration of the range.
     */
    public int getRangeDuration() {
        return rangeDuration;
    }

    public void setRangeDuration(int rangeDuration) {
        this.rangeDuration = rangeDuration;
    }

    /**
     * Example: channels with URIs "a" and "b" give "a,b". A null or empty list gives "". A channel
     * with an empty URI still adds its own slot, for example "a,".
     */
    private static String joinChannelMediaUris(List<Channel> channels) {
        if (channels != null && channels.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Channel chan : channels) {
                sb.append(chan.getMediaUri());
                sb.append(",");
            }

            // Each URI is followed by a comma, so the last comma is always the trailing one. It is
            // removed even if a URI itself contains commas.
            int idx = sb.lastIndexOf(",");
            return sb.replace(idx, sb.length(), "").toString();
        } else {
            return "";
        }
    }

    @Override
    protected EPGFilterParcelable toParcelable() {
        // A null category is sent as an empty name. The last field is always sent as an empty
        // string.
        return new EPGFilterParcelable(convertDateToString(rangeStartTime),
                convertDateToString(rangeEndTime),
                startOffsetMinutes,
                rangeDuration,
                joinChannelMediaUris(channelList),
                category == null? "": category.getName(),
                "");
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProgramFilter)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        ProgramFilter other = (ProgramFilter) o;
        return Objects.equals(rangeStartTime, other.rangeStartTime) &&
                Objects.equals(rangeEndTime, other.rangeEndTime) &&
                startOffsetMinutes == other.startOffsetMinutes &&
                rangeDuration == other.rangeDuration &&
                channelList.equals(other.channelList) &&
                category.equals(other.category);
    }

    @Override
    public int hashCode() {
        // Both range dates start null, which hashes as 0.
        int hash = 0;

        hash += Objects.hashCode(rangeStartTime);

        hash *= 37;
        hash += Objects.hashCode(rangeEndTime);

        hash *= 37;
        hash += startOffsetMinutes;

        hash *= 37;
        hash += rangeDuration;

        hash *= 37;
        hash += channelList.hashCode();

        hash *= 37;
        hash += category.hashCode();

        return hash;
    }
}
