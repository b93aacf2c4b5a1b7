/*
 * A plain mutable holder for one banner ad's fields. It is filled either through the six-argument
 * constructor or through the setters after the no-argument constructor. Nothing is validated or
 * parsed here: each getter returns exactly what was last stored, null included.
 */
package aero.panasonic.inflight.services.advertising;

public class BannerResponse {
    private String adId;
    /**
     * Kept as a raw int; nothing in this class converts it to a DestinationType.
     */
    private int destType;
    private String destination;
    private String contentType;
    private String contentUrl;
    private String target;

    public BannerResponse() {
    }

    /**
     * Stores every argument as given, with no checks.
     */
    public BannerResponse(String adId, int destType, String destination, String contentType, String contentUrl, String target) {
        this.adId = adId;
        this.destType = destType;
        this.destination = destination;
        this.contentType = contentType;
        this.contentUrl = contentUrl;
        this.target = target;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public int getDestType() {
        return destType;
    }

    public void setDestType(int destType) {
        this.destType = destType;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

}
