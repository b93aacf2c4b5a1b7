package aero.panasonic.inflight.services.advertising;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class BannerAttr.
 */
public class BannerAttr {

    /** The destination type. */
    private int destinationType;

    /** The language id. */
    private int languageId;

    /** The origin airport. */
    private String originAirport;

    /** The destination airport. */
    private String destinationAirport;

    /** The start date(yyyy-mm-dd). */
    private String startDate;

    /** The end date(yyyy-mm-dd). */
    private String endDate;


    /**
     * Constructor.
     *
     * @param destinationType the destination type
     * @param languageId the language id
     * @param originAirport the origin airport
     * @param destinationAirport the destination airport
     * @param startDate the start date
     * @param endDate the end date
     */
    public BannerAttr(final int flightStatus, final int vendorId, final int destinationType,
            final int languageId, final String originAirport, final String destinationAirport, final String startDate, final String endDate) {
        super();
        // The constructor stores the dates as given, without the format check the setters apply.
        this.destinationType = destinationType;
        this.languageId = languageId;
        this.originAirport = originAirport;
        this.destinationAirport = destinationAirport;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    /**
     * Returns the unique numeric value (id) of destination type.
     *
     * @return destinationTypeId.
     */
    public int getDestinationType() {
        return destinationType;
    }

    /**
     * Sets the unique numeric destination type.
     *
     * @param destinationType the new destination type
     */
    public void setDestinationType(final int destinationType) {
        this.destinationType = destinationType;
    }

    /**
     * Returns the unique numeric value (id) of Language.
     *
     * @return languageId.
     */
    public int getLanguageId() {
        return languageId;
    }

    /**
     * Sets the unique numeric language id.
     *
     * @param languageId the new language id
     */
    public void setLanguageId(final int languageId) {
        this.languageId = languageId;
    }

    /**
     * Returns the origin airport code.
     *
     * @return originAirport.
     */
    public String getOriginAirport() {
        return originAirport;
    }

    /**
     * Sets the origin airport code.
     *
     * @param originAirport the new origin airport
     */
    public void setOriginAirport(final String originAirport) {
        this.originAirport = originAirport;
    }

    /**
     * Returns destination airport code.
     *
     * @return destinationAirport.
     */
    public String getDestinationAirport() {
        return destinationAirport;
    }

    /**
     * Sets the airport code.
     *
     * @param destinationAirport the new destination airport
     */
    public void setDestinationAirport(final String destinationAirport) {
        this.destinationAirport = destinationAirport;
    }

    /**
     * Returns start date(yyyy-mm-dd).
     *
     * @return startDate.
     */
    public String getStartDate() {
        return startDate;
    }

    /**
     * Set start Date.
     *
     * @param startDate the new start date
     * @return true, if successful
     */
    public boolean setStartDate(final String startDate) {
        // A null start date is rejected with false before it reaches the matcher.
        if (startDate == null) {
            return false;
        }
        // Only the yyyy-mm-dd shape is checked, not whether the date is real, so "9999-99-99"
        // passes. matches() requires the whole string to fit, so surrounding spaces fail.
        Pattern p = Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}");
        Matcher m = p.matcher(startDate);
        if (!m.matches()) {
            // On a mismatch the stored date is left unchanged.
            return false;
        }
        this.startDate = startDate;
        return true;
    }

    /**
     * Returns end date(yyyy-mm-dd).
     *
     * @return endDate.
     */
    public String getEndDate() {
        return endDate;
    }

    /**
     * Sets the end date.
     *
     * @param endDate the new end date
     * @return true, if successful
     */
    public boolean setEndDate(final String endDate) {
        // A null end date is rejected with false before it reaches the matcher.
        if (endDate == null) {
            return false;
        }
        // This is the same shape-only check as in setStartDate; on a mismatch endDate keeps its
        // old value.
        Pattern p = Pattern.compile("[0-9]{4}-[0-9]{2}-[0-9]{2}");
        Matcher m = p.matcher(endDate);
        if (!m.matches()) {
            return false;
        }
        this.endDate = endDate;
        return true;
    }

}
