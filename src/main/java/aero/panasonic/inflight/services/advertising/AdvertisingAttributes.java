package aero.panasonic.inflight.services.advertising;

/**
 * The Advertising attributes class.
 */
public class AdvertisingAttributes {
    /**
     * Width and height are stored without checks. The no-argument constructor uses -1 for both and
     * an empty language code.
     */
    private int zoneWidth;
    private int zoneHeight;
    private String languageCode;

    public AdvertisingAttributes() {
        this(-1, -1, "");
    }

    /**
     * @param zoneWidth the zone width
     * @param zoneHeight the zone height
     * @param languageCode the language code
     */
    public AdvertisingAttributes(final int zoneWidth, final int zoneHeight, final String languageCode) {
        setZoneWidth(zoneWidth);
        setZoneHeight(zoneHeight);
        setLanguageId(languageCode);
    }

    /**
     * @param languageCode Unique ISO 639-1 language code (ISO 639-2 lowercase T) for retrieving the expected Banners in a specified Language.
     */
    public AdvertisingAttributes(final String languageCode) {
        // Width and height are not set here, so they keep Java's default of 0, not the -1 used by
        // the no-argument constructor.
        setLanguageId(languageCode);
    }

    /**
     * Returns the zone width.
     *
     * @return zoneWidth.
     */
    public int getZoneWidth() {
        return zoneWidth;
    }

    /**
     * Sets the zone width.
     *
     * @param zoneWidth the zone width
     */
    public void setZoneWidth(final int zoneWidth) {
        this.zoneWidth = zoneWidth;
    }

    /**
     * Returns the zone height.
     *
     * @return zoneHeight.
     */
    public int getZoneHeight() {
        return zoneHeight;
    }

    /**
     * Sets the zone height.
     *
     * @param zoneHeight the zone height
     */
    public void setZoneHeight(final int zoneHeight) {
        this.zoneHeight = zoneHeight;
    }

    /**
     * Returns the language code.
     *
     * @return languageCode.
     */
    public String getLanguageCode() {
        return languageCode;
    }

    /**
     * Sets the language code.
     *
     * @param languageCode the language code
     */
    public void setLanguageId(final String languageCode) {
        // This stores the value that getLanguageCode returns, despite the setter's name.
        this.languageCode = languageCode;
    }
}
