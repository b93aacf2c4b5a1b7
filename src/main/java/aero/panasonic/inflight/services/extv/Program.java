/*
 * Holds one program airing. It names its channel only by media URI and call sign, as plain text,
 * and can carry an error value. The constructor leaves every object field null and duration at 0,
 * while equals, hashCode and toString call methods on those fields, so all of them must be set
 * before a program is compared, hashed or printed. Equality matches text ignoring case, and
 * hashCode folds the same nine fields through Images.hashIgnoringCase, so programs that are equal
 * hash alike.
 */
package aero.panasonic.inflight.services.extv;

import java.util.Date;

/**
 * Encapsulates information of a TV program.
 */
public class Program {
    private String language;
    private String description;
    /**
     * Compared exactly in equals and added unchanged to the hash.
     */
    private int duration;
    /**
     * getAiringTime returns this Date object itself, so a caller that changes it changes this
     * program's equality and hash.
     */
    private Date airingTime;
    private String title;
    private Category category;
    /**
     * Category and subcategory compare by name only, through Category.equals. Two categories whose
     * names are both null count as equal.
     */
    private Category subcategory;
    private String channelMediaUri;
    private String channelCallSign;
    /**
     * Takes no part in equals, hashCode or toString.
     */
    private ProgramGuideV1.Error error;

    /**
     * Leaves every field at its Java default until the protected setters fill it in.
     */
    Program() {

    }

    public String getChannelCallSign() {
        return channelCallSign;
    }

    protected void setChannelCallSign(String channelCallSign) {
        this.channelCallSign = channelCallSign;
    }

    public String getChannelMediaUri() {
        return channelMediaUri;
    }

    protected void setChannelMediaUri(String channelMediaUri) {
        this.channelMediaUri = channelMediaUri;
    }

    protected String getLanguage() {
        return language;
    }

    protected void setLanguage(String language) {
        this.language = language;
    }

    public String getDescription() {
        return description;
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    public int getDuration() {
        return duration;
    }

    protected void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Gets the subcategory of the program. A list can be obtained through {@link ProgramGuideV1#getCategories(ProgramGuideV1.CategoryListener)}.
     * @return Category
     */
    public Category getSubcategory() {
        return subcategory;
    }

    protected void setSubcategory(Category subcategory) {
        this.subcategory = subcategory;
    }

    public Date getAiringTime() {
        return airingTime;
    }

    protected void setAiringTime(Date airingTime) {
        this.airingTime = airingTime;
    }

    public String getTitle() {
        return title;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    public Category getCategory() {
        return category;
    }

    protected void setCategory(Category category) {
        this.category = category;
    }

    protected ProgramGuideV1.Error getError() {
        return error;
    }

    protected void setError(ProgramGuideV1.Error error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Program)) {
            return false;
        }
        if (o == this) {
            return true;
        }

        Program program = (Program) o;
        // Example: two programs that differ only in "News" against "NEWS" as title, with all else
        // the same, are equal. Airing times must be the same instant, since Date.equals compares
        // milliseconds.
        return language.equalsIgnoreCase(program.language) &&
                description.equalsIgnoreCase(program.description) &&
                duration == program.duration &&
                airingTime.equals(program.airingTime) &&
                title.equalsIgnoreCase(program.title) &&
                category.equals(program.category) &&
                subcategory.equals(program.subcategory) &&
                channelMediaUri.equalsIgnoreCase(program.channelMediaUri) &&
                channelCallSign.equalsIgnoreCase(program.channelCallSign);
    }

    /**
     * Folds nine fields with a multiplier of 37, in a fixed order. Changing the order changes the
     * hash of every program. Text fields hash ignoring case, as equals compares them.
     */
    @Override
    public int hashCode() {
        int hash = 0;
        hash += Images.hashIgnoringCase(language);

        hash *= 37;
        hash += Images.hashIgnoringCase(description);

        hash *= 37;
        // Duration is added as is. Example: running hash h and duration 90 give h*37+90.
        hash += duration;

        hash *= 37;
        // Date.hashCode comes from the millisecond value, the same value Date.equals compares.
        hash += airingTime.hashCode();

        hash *= 37;
        hash += Images.hashIgnoringCase(title);

        hash *= 37;
        // Category.hashCode is just the name's hash, which matches the name-only comparison in
        // equals.
        hash += category.hashCode();

        hash *= 37;
        hash += subcategory.hashCode();

        hash *= 37;
        // Call sign is hashed before media URI, the reverse of the order in equals. The order in
        // equals does not affect the result, but the order here fixes every program's hash.
        hash += Images.hashIgnoringCase(channelCallSign);

        hash *= 37;
        hash += Images.hashIgnoringCase(channelMediaUri);

        return hash;
    }

    @Override
    public String toString() {
        // Fields are separated by ", ", unlike Channel.toString. A null text field prints as
        // "null".
        StringBuilder buffer = new StringBuilder();
        buffer.append("ChannelMediaUri: ").append(channelMediaUri);
        buffer.append(", ChannelCallSign : ").append(channelCallSign);
        buffer.append(", ProgramLang: ").append(language);
        buffer.append(", ProgramDescription: ").append(description);
        buffer.append(", ProgramDuration: ").append(duration);
        buffer.append(", ProgramAiringTime : ").append(airingTime);
        buffer.append(", ProgramTitle: ").append(title);
        // Prints only the category names. getName is called on both objects, so category and
        // subcategory must both be set.
        buffer.append(", ProgramCategory: ").append(category.getName())
                .append(", ProgramSubCategory: ").append(subcategory.getName());

        return buffer.toString();
    }
}
